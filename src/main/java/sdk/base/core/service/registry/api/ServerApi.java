package sdk.base.core.service.registry.api;

import app.net.base.core.lifecycle.service.LifecycleService;

/** Key of the server service in {@link app.core.base.service.registry.ProviderMap} registries: a service that the app's start drives. */
public interface ServerApi extends LifecycleService {
}
