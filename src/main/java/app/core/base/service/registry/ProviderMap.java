package app.core.base.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * A registry of services: maps a key class to the instances registered for it, indexed by position.
 */
public interface ProviderMap {
    HashMap<Class, SparseArray<Object>> getMap();
}
