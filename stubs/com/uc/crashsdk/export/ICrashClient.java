/* Stand-in for the crash SDK's client interface (no registry serves it): the calls it makes on a crash. */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onLogGenerated(File file, String logType);

    void onClientProcessLogGenerated(String processName, File file, String logType);

    void onCrashRestarting(boolean isRestarting);

    File onBeforeUploadLog(File file);

    void onAddCrashStats(String processName, int key, int count);
}
