/* Stand-in for the crash vendor's callback type (no registry serves it): the app's extra crash text. */
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
