package com.xiaomi.gamecenter.sdk.ui;

/** The SDK pages that ActionTransferUtils opens, by their activity's class name. */
public class MiClassKey {
    public static final String LOGIN = "com.xiaomi.gamecenter.sdk.ui.MiLoginPage";
}
