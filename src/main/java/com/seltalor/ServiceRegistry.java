/*
 * Builds, once when the class loads, a table from an interface class to a sparse array of provider
 * objects, and exposes it through ProviderMap. Its single entry maps AdManagerFactory to one
 * AdManagerImpl at index 0.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.service.registry.ProviderMap;
import app.core.ads.AdManagerFactory;
import app.pay.order.AdManagerImpl;

/**
 * Maps {@link AdManagerFactory} to its registered implementations, keyed by index.
 */
public final class ServiceRegistry implements ProviderMap {
    private static final HashMap<Class, SparseArray<Object>> registry;

    static {
        registry = new HashMap<>();
        SparseArray<Object> lookupMap = new SparseArray<>();
        lookupMap.put(0, new AdManagerImpl());
        registry.put(AdManagerFactory.class, lookupMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        // Returns the static map itself, so any change a caller makes is seen by every later
        // caller.
        return registry;
    }
}
