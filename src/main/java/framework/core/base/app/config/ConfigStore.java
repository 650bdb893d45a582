/*
 * Reads a setting from the app's manifest meta-data through the context that SdkManager holds, so
 * that manager must have a context first. A meta-data value of any type comes back as its
 * String.valueOf text.
 */
package framework.core.base.app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.sdk.bootstrap.SdkManager;

/** The app's settings as its manifest's meta-data holds them; an absent one reads as the empty text. */
public final class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getValue(String key) {
        Context context = SdkManager.getInstance().getContext();
        try {
            // The meta-data is fetched again on each call. No meta-data, a missing key or an
            // unknown package each give the empty text, and a stored integer 5 gives "5".
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
