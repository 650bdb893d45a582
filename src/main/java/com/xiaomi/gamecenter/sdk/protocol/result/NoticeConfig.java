/*
 * Reads one notice's fields out of a server JSON object once, at construction, and never changes
 * them afterwards.
 */
package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** One notice from the server: its id, type (0 text, 1 image, 2 page), title, text and button. */
public class NoticeConfig {
    private final String noticeId;
    private final int type;
    private final String title;
    private final String content;
    private final String button;

    public NoticeConfig(JSONObject json) {
        noticeId = json.optString("noticeId");
        // A missing type gives -1, which is none of the three listed types; missing text fields
        // become empty strings.
        type = json.optInt("type", -1);
        title = json.optString("title");
        content = json.optString("content");
        button = json.optString("button");
    }

    public String getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    /**
     * Only the id and type appear here, so this text never carries the title or body.
     */
    @Override
    public String toString() {
        return "NoticeConfig{" + noticeId + ", type=" + type + "}";
    }
}
