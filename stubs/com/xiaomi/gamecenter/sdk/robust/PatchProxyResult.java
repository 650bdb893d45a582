package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch library's proxy answer, under both names the callers read:
 * isSupported/result and a/b. With no patch loaded it is always unsupported, with no result.
 */
public class PatchProxyResult {
    public final boolean isSupported;
    public final Object result;
    public final boolean a;
    public final Object b;

    PatchProxyResult(boolean supported, Object result) {
        this.isSupported = supported;
        this.result = result;
        this.a = supported;
        this.b = result;
    }
}
