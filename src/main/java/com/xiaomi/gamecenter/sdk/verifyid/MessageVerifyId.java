package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

/** The server's real-name answer: its code, whether the player is verified, and the verify info. */
public class MessageVerifyId {
    private final int retCode;
    private final boolean verified;
    private final String verifyInfo;

    public MessageVerifyId(JSONObject json) {
        retCode = json.optInt("retCode", -1);
        verified = json.optBoolean("verified", false);
        verifyInfo = json.optString("verifyInfo");
    }

    public int getRetCode() {
        return retCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }
}
