/*
 * Forwards a report name and its string parameters, with the context, straight to
 * AdPlugin.reportX2Data.
 */
package app.assets;

import android.content.Context;

import java.util.HashMap;

import app.core.app.scheduler.assets.AdPlugin;

/**
 * 数据上报
 */
public class Reporter {
    /**
     * 接口上报
     */
    public static void report(Context context, String method, HashMap<String, String> params) {
        AdPlugin.reportX2Data(context,method,params);
    }
}
