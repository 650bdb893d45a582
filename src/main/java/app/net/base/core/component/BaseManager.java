package app.net.base.core.component;

import app.core.cache.task.singleton.Singleton;

/** A manager kept as one instance per class in the app's singleton registry. */
public abstract class BaseManager extends Singleton {
}
