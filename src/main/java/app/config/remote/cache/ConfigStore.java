package app.config.remote.cache;

import android.content.Context;

import app.sdk.bootstrap.SdkManager;

/** The app's name and its channel settings, as the analytics device facts read them. */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getAppName() {
        Context context = SdkManager.getInstance().getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The channel setting under the key: the manifest's meta-data value, empty when absent. */
    public String getChannelByKey(String key) {
        return framework.core.base.app.config.ConfigStore.getInstance().getValue(key);
    }
}
