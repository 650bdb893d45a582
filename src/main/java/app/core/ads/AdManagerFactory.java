package app.core.ads;

/** Key of the ad manager service in {@link app.core.base.service.registry.ProviderMap} registries. */
public interface AdManagerFactory {
}
