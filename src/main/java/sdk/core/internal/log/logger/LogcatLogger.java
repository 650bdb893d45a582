/*
 * Writes records to Android's Log, filtering them by a shared static tag whitelist, a per-instance
 * enable flag and the platform's isLoggable checks. When traceTag is loggable at the record's
 * priority, the caller's class, method and line number are put in front of the message. Every
 * emitted tag gets tagPrefix in front, and the priority picks the matching Log method.
 */
package sdk.core.internal.log.logger;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class LogcatLogger implements LogReporter {
    /**
     * Used as a set: only the keys matter, and the map is shared by every instance.
     */
    public static HashMap<String, String> whitelistTags = new HashMap<>();
    public boolean enabled = true;
    public String tagPrefix = StringDecryptor.decryptString(new byte[] {}, 70);

    public String traceTag = StringDecryptor.decryptString(new byte[] {}, 130);

    public LogcatLogger() {
    }


    public static void addWhitelistTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                whitelistTags.put(tags.get(i), "");
            }
        }
    }



    @Override
    public void report(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {

            return;
        }
        // Up to API 25, Log rejects tags longer than 23 characters, so longer tags are replaced by
        // a fixed string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && tag.getBytes().length > 23) {

            tag = StringDecoder.decode(new byte[] {}, 110);
        }




        boolean traceLoggable = Log.isLoggable(traceTag, priority);

        boolean isLoggable = Log.isLoggable(tag, priority);


        HashMap<String, String> tags = whitelistTags;
        boolean notWhitelisted = tags != null && !tags.containsKey(tag);
        // A record is dropped only when its tag is not whitelisted, output is disabled and neither
        // traceTag nor its own tag is loggable at this priority. Whitelisted tags are always
        // written.
        if (notWhitelisted && !enabled && !(traceLoggable || isLoggable)) {

            return;
        }

        // prepend the caller's class, method and line number
        if (traceLoggable) {
            // Index 5 counts up from getStackTrace's own frame, so it picks a fixed number of
            // calls above report. Adding or removing a wrapper between the real caller and this
            // method changes which frame is shown.
            int n = 5;
            StackTraceElement[] ste = Thread.currentThread().getStackTrace();

            String callerClassName = ste[n].getClassName();
            String callerMethodName = ste[n].getMethodName();
            int callerLineNumber = ste[n].getLineNumber();


            int idx = callerClassName.lastIndexOf(StringDecryptor.decryptString(new byte[] {}, 250));
            // If the separator is not found, lastIndexOf gives -1 and the whole class name is
            // kept.
            callerClassName = callerClassName.substring(idx + 1);


            msg = callerClassName + StringDecryptor.decryptString(new byte[] {}, 41) + callerMethodName + StringDecoder.decode(new byte[] {}, 52) + callerLineNumber + StringDecryptor.decryptString(new byte[] {}, 67) + msg;
        }


        tag = tagPrefix + tag;

        switch (priority) {

            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;

            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;

            case Log.INFO:
                Log.i(tag, msg, tr);
                break;

            case Log.WARN:
                Log.w(tag, msg, tr);
                break;

            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;

            // Unknown priorities are written at info level, and the throwable is not logged.
            default:
                Log.i(tag, msg);
                break;
        }
    }

    public void setDebugEnabled(boolean enable ) {
        enabled = enable;
    }
}
