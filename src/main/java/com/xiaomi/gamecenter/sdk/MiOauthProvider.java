package com.xiaomi.gamecenter.sdk;

/** The OAuth sign-in entry: its init listener hears when the game-centre init ended. */
public class MiOauthProvider {
    public final OnInitProcessListener initListener = new InitProcessLogger(this);
}
