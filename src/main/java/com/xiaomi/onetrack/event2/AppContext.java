/*
 * Static holder filled by init when OneTrack is created. The id and channel read as empty strings
 * before that, while getPackageName reads the context directly and needs init to have run first.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

import com.xiaomi.onetrack.Configuration;

/** The host app's context and identity, as the tracking code reads them once OneTrack is created. */
public class AppContext {
    private static final String SDK_VERSION = "1.0.0";
    private static volatile Context context;
    private static volatile Configuration configuration;

    public static void init(Context ctx, Configuration config) {
        // Keeping the application context means the static field does not hold on to an Activity.
        context = ctx.getApplicationContext();
        configuration = config;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return configuration == null ? "" : configuration.getAppId();
    }

    public static String getChannel() {
        return configuration == null ? "" : configuration.getChannel();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getUserAgent() {
        // Returns the JVM's http.agent property, or an empty string when it is unset.
        return System.getProperty("http.agent", "");
    }
}
