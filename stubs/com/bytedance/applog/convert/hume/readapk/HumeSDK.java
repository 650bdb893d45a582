// Stand-in for the ad-attribution vendor's channel reader (its SDK is not served by a registry).
// That vendor's packaging tool writes no channel into this app's APK, so it reads none.
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
