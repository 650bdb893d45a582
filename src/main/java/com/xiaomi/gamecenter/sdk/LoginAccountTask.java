package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;

/** After a login over the service: hands the account to the anti-addiction part and starts it. */
public class LoginAccountTask implements Runnable {
    public final LoginRunnable login;
    public final com.xiaomi.gamecenter.sdk.entry.MiAccountInfo account;

    public LoginAccountTask(LoginRunnable login, com.xiaomi.gamecenter.sdk.entry.MiAccountInfo account) {
        this.login = login;
        this.account = account;
    }

    @Override
    public void run() {
        MiAntiSDK.setUserInfo(new UserInfo(account.getUid(), String.valueOf(login.loginType.ordinal()), account.getSessionId()));
        MiAntiSDK.start(login.activity.getPackageName());
    }
}
