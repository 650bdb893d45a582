/*
 * Keeps one shared instance per Singleton subclass in a class-keyed map, built by reflection on
 * first request and reused afterwards.
 */
package app.core.cache.task.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    /** Whether the debug screen was unlocked in this run. */
    public static boolean debugUnlocked;

    public static final class Registry {
        public static Map<Class<? extends Singleton>, Singleton> instances = new HashMap<>();

        public static Map getInstances() {
            return instances;
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot each build an instance. The subclass
     * needs an accessible no-argument constructor.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> clazz) {
        if (Registry.getInstances().containsKey(clazz)) {
            return (E) Registry.getInstances().get(clazz);
        }

        E instance = null;
        try {
            instance = clazz.newInstance();
            Registry.getInstances().put(clazz, instance);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
