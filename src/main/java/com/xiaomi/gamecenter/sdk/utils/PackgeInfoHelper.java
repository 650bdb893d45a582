package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** Which account the game with that package is logged in with (null when it is not this game or not logged in). */
public class PackgeInfoHelper {
    private static final PackgeInfoHelper INSTANCE = new PackgeInfoHelper();

    public static PackgeInfoHelper getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType(String packageName) {
        if (MiCommplatform.sApplication == null || !MiCommplatform.sApplication.getPackageName().equals(packageName)) {
            return null;
        }
        MiAccountInfo account = MiCommplatform.getInstance().getMiAccountInfo();
        if (account == null) {
            return null;
        }
        return MiCommplatform.IS_LOGGED_IN ? AccountType.MI : AccountType.GUEST;
    }
}
