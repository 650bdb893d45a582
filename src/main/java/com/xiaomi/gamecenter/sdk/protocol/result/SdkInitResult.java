package com.xiaomi.gamecenter.sdk.protocol.result;

import org.json.JSONObject;

/** The server's init answer: its code, and a crash notice when the game is down. */
public class SdkInitResult {
    private final int retCode;
    private final CrashNotice crashNotice;

    public SdkInitResult(JSONObject json) {
        retCode = json.optInt("retCode", -1);
        JSONObject notice = json.optJSONObject("crashNotice");
        crashNotice = notice == null ? null : new CrashNotice(notice.optInt("status"), notice.optString("message"));
    }

    public int getRetCode() {
        return retCode;
    }

    public CrashNotice getCrashNotice() {
        return crashNotice;
    }

    /** A notice that the game is down: status 1 = shown in front of the game. */
    public static class CrashNotice {
        private final int status;
        private final String message;

        public CrashNotice(int status, String message) {
            this.status = status;
            this.message = message;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
