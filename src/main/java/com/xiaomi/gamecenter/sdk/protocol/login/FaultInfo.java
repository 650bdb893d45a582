/*
 * Holds one fault notice read from the server's JSON; it is Serializable so it can travel as an
 * Intent extra, and ViewFaultNoticeActivity reads it back with getSerializableExtra.
 */
package com.xiaomi.gamecenter.sdk.protocol.login;

import org.json.JSONObject;

import java.io.Serializable;

/** The server's fault notice: status 0 = a fault stands, with its title and text. */
public class FaultInfo implements Serializable {
    private final int status;
    private final String title;
    private final String content;

    public FaultInfo(JSONObject json) {
        // A missing status gives -1, and a missing title or content gives an empty string.
        status = json.optInt("status", -1);
        title = json.optString("title");
        content = json.optString("content");
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "FaultInfo{status=" + status + ", title=" + title + "}";
    }
}
