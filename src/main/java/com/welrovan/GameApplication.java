/*
 * The manifest's Application starts SdkManager first, then runs the delegate's attach and create
 * hooks. After that, it asks four provider registries for their ServerApi entries and starts each
 * one with this Application. The order is fixed: SdkManager, delegate, then servers, in array
 * order.
 */
package com.welrovan;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.plugin.lifecycle.base.ApplicationDelegate;

import app.core.base.service.registry.ProviderMap;
import app.sdk.bootstrap.SdkManager;
import sdk.base.core.service.registry.api.ServerApi;

/** The Application that the manifest names: runs the app's delegate, loads the service registries and starts their server services. */
public class GameApplication extends Application {
    private final ApplicationDelegate delegate = new AppInitializer();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // SdkManager is set up before the delegate runs, so the delegate can already use calls
        // that read its context.
        SdkManager.getInstance().init(this);
        delegate.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delegate.onCreate(this);
        ProviderMap[] registries = {
            new com.fenmevia.ServiceRegistry(), new com.evvalin.ProviderRegistry(),
            new com.bravitix.ProviderRegistry(), new com.seltalor.ServiceRegistry()
        };
        for (ProviderMap registry : registries) {
            // Each registry maps an interface class to its implementations. A registry with no
            // ServerApi entry returns null, and the loop condition skips it.
            SparseArray<Object> servers = registry.getMap().get(ServerApi.class);
            for (int i = 0; servers != null && i < servers.size(); i++) {
                ((ServerApi) servers.valueAt(i)).start(this);
            }
        }
    }
}
