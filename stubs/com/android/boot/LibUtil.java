package com.android.boot;

/**
 * Stand-in for an outside boot library's entry (its obfuscated names as the caller uses them): the library is not
 * in this build, so its SDK check answers that it is not there.
 */
public final class LibUtil {
    public static final LibUtil a = new LibUtil();

    public boolean azvc() {
        return false;
    }
}
