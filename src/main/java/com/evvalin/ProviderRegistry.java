/*
 * Supplies a fixed provider map keyed by interface class, each value a SparseArray of
 * implementations by index; only LogPrinter is registered.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.base.service.registry.ProviderMap;
import app.core.base.service.registry.log.LogPrinter;
import app.core.impl.log.DefaultLogPrinter;

public final class ProviderRegistry implements ProviderMap {
    /**
     * The shared static map is returned directly by getMap, so every caller sees and can change
     * the same instance.
     */
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    // Registers the default LogPrinter implementation at index 0.
    static {
        SparseArray<Object> logPrinters = new SparseArray<>();
        logPrinters.put(0, new DefaultLogPrinter());
        providers.put(LogPrinter.class, logPrinters);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return providers;
    }
}
