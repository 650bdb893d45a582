package com.xiaomi.gamecenter.sdk.log;

import android.content.pm.ApplicationInfo;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

/** Whether the app runs as a debuggable build. */
public class DebugUtils {
    public static boolean isDebug() {
        return MiCommplatform.sApplication != null
                && (MiCommplatform.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
