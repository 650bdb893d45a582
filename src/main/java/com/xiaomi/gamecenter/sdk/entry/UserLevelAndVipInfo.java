package com.xiaomi.gamecenter.sdk.entry;

/** The logged-in user's level and VIP level, shown in the float menu. */
public class UserLevelAndVipInfo {
    public final int level;
    public final int vipLevel;

    public UserLevelAndVipInfo(int level, int vipLevel) {
        this.level = level;
        this.vipLevel = vipLevel;
    }
}
