package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

/**
 * Stand-in for the hot-patch library's patch-info provider interface, which the app implements
 * (PrefsInfoProvider): the names of the patch settings and a small key/value store for them.
 */
public interface c {
    String a();

    String b();

    String d();

    void a(String key, String value);

    String b(String key);

    void a(String key);

    HashMap<String, String> c();
}
