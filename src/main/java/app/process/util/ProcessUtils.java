/*
 * Reports whether the running app is debuggable and shuts the app down. Shutdown finishes the
 * given activity's task stack, kills the app's other processes that share its uid, and kills the
 * current process last.
 */
package app.process.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.List;

import app.sdk.bootstrap.SdkManager;

/** The app's build flag, and the end of all its processes. */
public final class ProcessUtils {

    // A release build is one that is not debuggable.
    public static boolean checkReleaseFlag() {
        return (SdkManager.getInstance().getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static void killAppProcesses(Activity activity) {
        Context context = SdkManager.getInstance().getContext();
        if (activity != null) {
            activity.finishAffinity();
        }
        List<ActivityManager.RunningAppProcessInfo> processes =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only processes with this app's uid are killed, and the current one is skipped so
                // that the loop finishes before the final kill.
                if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                    Process.killProcess(info.pid);
                }
            }
        }
        Process.killProcess(Process.myPid());
    }
}
