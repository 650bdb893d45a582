/*
 * Builds a JSON body with the game's appId and its package name, posts it to the fault-notice path
 * through MessageFactory.post, and wraps the answer in a FaultInfo.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server whether a fault notice stands for the game; null when it can't be reached. */
public class MessageRequest_GetFaultNotice {
    private final Context context;
    private final MiAppEntry entry;

    public MessageRequest_GetFaultNotice(Context context, MiAppEntry entry) {
        this.context = context;
        this.entry = entry;
    }

    public FaultInfo request() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("appId", entry.getAppId());
        body.put("packageName", context.getPackageName());
        String answer = MessageFactory.post("/notice/fault", body);
        // Only a null from post gives null; the text of an error reply is still parsed, and text
        // that isn't a JSON object throws JSONException to the caller.
        return answer == null ? null : new FaultInfo(new JSONObject(answer));
    }
}
