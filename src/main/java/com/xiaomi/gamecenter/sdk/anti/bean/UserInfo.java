/*
 * Holds the player that the anti-addiction checks look at: the identity fields are fixed at
 * construction, while the real-name info and the verified flag are set later.
 */
package com.xiaomi.gamecenter.sdk.anti.bean;

/** The player that anti-addiction watches: uid, account type, session, and the real-name state. */
public class UserInfo {
    public final String uid;
    public final String accountType;
    public final String session;
    private String verifyInfo;
    /**
     * False until setVerified runs, so a new UserInfo counts as unverified and MiAntiSDK.start
     * begins timing that player.
     */
    private boolean verified;

    public UserInfo(String uid, String accountType, String session) {
        this.uid = uid;
        this.accountType = accountType;
        this.session = session;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isVerified() {
        return verified;
    }
}
