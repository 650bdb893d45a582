package app.core.base.service.registry.log;

/** Key of the log printer service in {@link app.core.base.service.registry.ProviderMap} registries. */
public interface LogPrinter {
}
