package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import org.json.JSONException;
import org.json.JSONObject;

/** The init request: the game and device tell the server they start; the answer sets the glue up. */
public class ReqSdkInit {
    private final Context context;
    private final MiAppEntry entry;

    public ReqSdkInit(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    /** The server's answer as JSON (an unreachable server gives an empty object). */
    public JSONObject request() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appId", entry.getAppId());
        body.put("packageName", context.getPackageName());
        body.put("versionCode", AppInfo.getPackageVersionCode(context, context.getPackageName()));
        body.put("device", AppInfo.deviceInfo);
        String answer = MessageFactory.post("/sdk/init", body);
        return answer == null ? new JSONObject() : new JSONObject(answer);
    }
}
