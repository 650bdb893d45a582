package com.config;

import app.assets.DeviceUtils;
import app.sdk.bootstrap.SdkManager;

/** Reads the app's settings: the manifest meta-data of the running application, by key. */
public class ConfigReader {

    /** The value under the key, as text; empty when the manifest has none. */
    public static String readValue(String key) {
        String value = DeviceUtils.getMetaDataValue(SdkManager.getInstance().getContext(), key);
        return value == null ? "" : value;
    }

    public static String readConfig(String key) {
        return readValue(key);
    }

    public static String getConfig(String key) {
        return readValue(key);
    }
}
