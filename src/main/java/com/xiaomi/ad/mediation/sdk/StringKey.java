package com.xiaomi.ad.mediation.sdk;

/** A named key of the mediation settings. */
public class StringKey {
    public final String name;

    public StringKey(String name) {
        this.name = name;
    }
}
