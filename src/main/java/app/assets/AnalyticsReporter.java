package app.assets;

import android.content.Context;

import java.util.HashMap;

/** The data reporter that the host hands in; reports go to it when it is set. */
public abstract class AnalyticsReporter {
    public static AnalyticsReporter reporter;

    public abstract void reportX2Data(Context context, String method, HashMap<String, String> params);
}
