/*
 * Determines the current process name from three sources tried in order and compares it with the
 * package name to decide whether code runs in the app's main process. Each source reports failure
 * as "" rather than null, which lets getProcessName chain them with isEmpty checks. The reflective
 * and file sources avoid a system service query; getCurrentProcessName is the last resort.
 */
package app.assets;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public final class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // A secondary process such as "p:remote" for package "p" fails equals and returns false;
        // the length check only matters when the package name is itself empty.
        if (!packageName.equals(processName) || processName.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String getCurrentProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        // The decoded service name must yield an ActivityManager or the cast throws;
        // getRunningAppProcesses may return null, handled below.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 10))).getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // The first entry whose pid matches this process wins; no match gives "".
            if (runningAppProcessInfo.pid == myPid) {
                return runningAppProcessInfo.processName;
            }
        }
        return "";
    }

    // Tries reflection first, then the file, then ActivityManager.
    public static String getProcessName(Context context) {
        String processNameReflectively = getProcessNameReflectively(context);
        if (processNameReflectively.isEmpty()) {
            processNameReflectively = readProcessNameFromFile();
        }
        if (!processNameReflectively.isEmpty()) {
            return processNameReflectively;
        }
        return getCurrentProcessName(context);
    }

    public static String readProcessNameFromFile() {
        String path = StringDecoder.decodeString(new byte[]{}, 219);
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            byte[] buffer = new byte[256];
            int length = 0;
            // Reads up to the first zero byte, at most 256 bytes.
            while (true) {
                int read = fileInputStream.read();
                // read returns -1 at end of file and 0 at the terminator, so both stop the loop; a
                // full buffer stops it too, truncating longer names.
                if (read <= 0 || length >= 256) {
                    break;
                }
                buffer[length] = (byte) read;
                length++;
            }
            if (length > 0) {
                // The charset name is decoded at run time; an unsupported name throws and is
                // caught, giving "".
                return new String(buffer, 0, length, StringDecryptor.decryptString(new byte[]{}, 2));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getProcessNameReflectively(Context context) {
        Class cls;
        String className = StringDecryptor.decryptString(new byte[]{}, 92);
        try {
            // initialize is false, so the class is loaded without running its static initializer,
            // using the class loader that loaded Application.
            cls = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
        String methodName = StringDecoder.decodeString(new byte[]{}, 189);
        try {
            Method declaredMethod = cls.getDeclaredMethod(methodName);
            declaredMethod.setAccessible(true);
            // Invoking with a null receiver requires the method to be static and take no
            // arguments; a null or non-String result gives "".
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
            return "";
        } catch (Throwable th2) {
            th2.printStackTrace();
            return "";
        }
    }
}
