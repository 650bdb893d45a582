package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch library's dispatch (called as proxy(...) and as a(...)).
 * No patch is loaded: every call answers unsupported, so the caller's own code runs.
 */
public class PatchProxy {
    private static final PatchProxyResult UNSUPPORTED = new PatchProxyResult(false, null);

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return UNSUPPORTED;
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
                                     int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, target, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
