package com.xiaomi.onetrack.util;

import android.content.pm.ApplicationInfo;

import com.xiaomi.onetrack.event2.AppContext;

/** Whether the host app runs as a debuggable build. */
public class DebugUtil {
    public static boolean isDebugMode() {
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
