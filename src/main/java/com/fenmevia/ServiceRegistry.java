/*
 * Holds a map from service interface class to index-keyed implementations, filled once when the
 * class loads.
 */
package com.fenmevia;

import android.util.SparseArray;

import com.android.vinterface.imp.Server3Imp;

import java.util.HashMap;

import app.core.base.service.registry.ProviderMap;

import sdk.base.core.service.registry.api.ServerApi;

public final class ServiceRegistry implements ProviderMap {
    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap<>();

        SparseArray<Object> serviceMap = new SparseArray<>();
        // Index 0 is the only entry registered for ServerApi.
        serviceMap.put(0, new Server3Imp());

        services.put(ServerApi.class, serviceMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getMap() {
        return services;
    }
}
