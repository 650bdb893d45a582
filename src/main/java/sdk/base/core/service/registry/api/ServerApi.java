package sdk.base.core.service.registry.api;

/** Key of the server service in {@link app.core.base.service.registry.ProviderMap} registries. */
public interface ServerApi {
}
