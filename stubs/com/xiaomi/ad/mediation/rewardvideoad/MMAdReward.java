// Stand-in for the ad mediation SDK's reward (no registry serves the SDK): what the config asked to grant.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
