/*
 * Keeps, in one shared instance, the last login result and account props the float menu reads,
 * each in a volatile field so another thread's write is visible. The level and VIP info are not
 * stored here: the setter passes them straight to VipInfoManager, which readers use instead.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.UserLevelAndVipInfo;

/** What the float menu shows of the login: the last result, the account props, the level (kept by VipInfoManager). */
public class FloatLoginInfoHolder {
    private static final FloatLoginInfoHolder INSTANCE = new FloatLoginInfoHolder();
    private volatile LoginResult loginResult;
    private volatile MilinkAccountProps accountProps;

    public static FloatLoginInfoHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier result; passing null clears it, so getLoginResult then returns null.
     */
    public void setLoginResult(LoginResult result) {
        loginResult = result;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public void setUserLevelAndVipInfo(UserLevelAndVipInfo info) {
        VipInfoManager.getInstance().setUserLevelAndVipInfo(info);
    }

    public void setMilinkAccountProps(MilinkAccountProps props) {
        accountProps = props;
    }

    public MilinkAccountProps getMilinkAccountProps() {
        return accountProps;
    }
}
