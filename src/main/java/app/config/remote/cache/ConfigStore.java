package app.config.remote.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.sdk.bootstrap.SdkManager;

/** The app's name and its channel settings (the manifest's meta-data, read through the app's settings store). */
public final class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getAppName() {
        Context context = SdkManager.getInstance().getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public String getChannelByKey(String key) {
        return framework.core.base.app.config.ConfigStore.getInstance().getValue(key);
    }
}
