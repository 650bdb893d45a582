package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch library's redirect hook (each class holds one in a static field).
 * No patch is ever loaded here, so no instance is made and the fields stay null.
 */
public interface ChangeQuickRedirect {
}
