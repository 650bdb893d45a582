package com.welrovan;

import android.app.Application;
import android.content.Context;

import com.plugin.lifecycle.base.ApplicationDelegate;

import app.core.base.service.registry.ProviderMap;
import app.sdk.bootstrap.SdkManager;

/** The Application that the manifest names: runs the app's delegate and loads the service registries. */
public class GameApplication extends Application {
    private final ApplicationDelegate delegate = new AppInitializer();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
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
            registry.getMap();
        }
    }
}
