package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for the player's real-name state; the answer's text, or null. */
public class MessageRequestNewVerifyId {
    private final JSONObject body = new JSONObject();

    public MessageRequestNewVerifyId(Context context, String source, String appId, String uid, String session, int accountType) {
        try {
            body.put("packageName", context.getPackageName());
            body.put("source", source);
            body.put("appId", appId);
            body.put("uid", uid);
            body.put("session", session);
            body.put("accountType", accountType);
        } catch (JSONException ignored) {
            // names are plain strings
        }
    }

    public String execute() {
        return MessageFactory.post("/verify/state", body);
    }
}
