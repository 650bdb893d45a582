/*
 * Builds, once at class load, a lookup from ServiceKey to a sparse array holding one AdSdkHost at
 * index 0, and hands it to ProviderMap callers.
 */
package com.bravitix;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.sdk.AdSdkHost;
import app.core.app.ReportScheduler.core.keys.ServiceKey;
import app.core.base.service.registry.ProviderMap;

/**
 * Maps a key class to the instances registered for it, indexed by position.
 */

public final class ProviderRegistry implements ProviderMap {
    private static final HashMap<Class, SparseArray<Object>> providers;
    static {
        SparseArray<Object> array = new SparseArray<>();

        array.put(0, new AdSdkHost());

        providers = new HashMap<>();
        providers.put(ServiceKey.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        // Returns the static map itself, so changes by any caller are seen by all later callers.
        return providers;
    }
}
