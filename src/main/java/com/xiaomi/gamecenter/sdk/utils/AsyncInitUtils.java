package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.json.JSONObject;

/** Applies the server's init answer: the hybrid pages (switch and address) and the anti-addiction switch. */
public class AsyncInitUtils {
    public static void applyInitResult(JSONObject json, MiAppInfo appInfo) {
        HyUtils.setHyEnabled(json.optBoolean("hyEnabled", false));
        HyUtils.pageUrl = json.optString("hyPageUrl", HyUtils.pageUrl);
        MiAntiConstants.antiEnabled = json.optBoolean("antiEnabled", MiAntiConstants.antiEnabled);
    }
}
