package com.xiaomi.gamecenter.sdk.account;

/** The account's id and session as the long-link channel carries them. */
public class MilinkAccountProps {
    public final String uid;
    public final String session;

    public MilinkAccountProps(String uid, String session) {
        this.uid = uid;
        this.session = session;
    }
}
