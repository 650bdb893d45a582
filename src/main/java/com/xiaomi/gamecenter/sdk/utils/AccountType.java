package com.xiaomi.gamecenter.sdk.utils;

/** The kind of account a game logs in with. */
public enum AccountType {
    MI, GUEST
}
