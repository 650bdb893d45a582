package app.core.app.ReportScheduler.core.keys;

/** Key of the SDK host service in {@link app.core.base.service.registry.ProviderMap} registries. */
public interface ServiceKey {
}
