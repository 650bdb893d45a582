/*
 * Holds one native method, okJKjqKmo, returning a String from native code.
 */
package com.eltevel;

public final class NativeKeys {

    private NativeKeys() {}

    public static native String okJKjqKmo();
}
