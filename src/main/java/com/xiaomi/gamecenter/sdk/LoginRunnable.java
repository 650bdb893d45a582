/*
 * Runs one login attempt against the bound game center service and reports the outcome to an
 * OnLoginProcessListener. On most ROMs it first starts an activity in the target package. It then
 * checks the connection state and calls miLogin under MiCommplatform.serviceLock with a Bundle
 * built from the login type and extra. Finally it branches on the result's error code to record
 * tracking numbers, update account and float-window state and call the listener. If anything
 * throws, it reports -102 or, when the service is missing, waits for the activity to regain focus
 * and hands off to SDKAccountUtil.retryLogin.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.AntiManager;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatLoginInfoHolder;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class LoginRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final OnLoginProcessListener listener;
    /**
     * May be null or empty; it goes into the login Bundle only when TextUtils.isEmpty returns
     * false.
     */
    public final String loginExtra;
    public final LoginType loginType;

    public LoginRunnable(Activity activity, OnLoginProcessListener listener, LoginType loginType, String loginExtra) {
        this.activity = activity;
        this.listener = listener;
        this.loginType = loginType;
        this.loginExtra = loginExtra;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The attempt runs only when the flag on the returned result is false; otherwise run
        // returns without touching login state.
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).a) {
            try {
                Logger.d(Logger.DEF_TAG, StringDecryptor.decryptString(new byte[]{116, 77, 67, 104, 48, 54, 101, 72, 54, 52, 84, 106, 105, 117, 84, 69, 112, 116, 47, 47, 106, 79, 109, 98, 55, 89, 84, 110, 103, 103, 61, 61, 10}, 199));
                // Cleared first so a failed or thrown attempt leaves it false; it becomes true
                // again only where the result carried an account.
                MiCommplatform.IS_LOGGED_IN = false;
                OSUtils.ROM rom = OSUtils.getRom();
                // The activity launch is skipped when the ROM name matches either of two fixed
                // strings, compared case-insensitively; a failure to start it or an interrupted
                // 500 ms sleep is only printed, and login goes on.
                if (!StringDecryptor.decryptString(new byte[]{}, 170).equalsIgnoreCase(rom.name()) && !StringDecoder.decryptString(new byte[]{}, 23).equalsIgnoreCase(rom.name())) {
                    Intent intent = new Intent();
                    ComponentName componentName = new ComponentName(AppInfo.targetPackage, StringDecryptor.decryptString(new byte[]{}, 10));
                    try {
                        intent.setComponent(componentName);
                        intent.setAction(StringDecoder.decryptString(new byte[]{}, 48));
                        this.activity.startActivity(intent);
                        Thread.sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MiCommplatform platform = MiCommplatform.getInstance();
                int connectState = SDKConnection.getConnectState();
                // Any state other than CONNECTED skips the service call and reports -102 with
                // tracking number 4010.
                if (connectState == SDKConnection.CONNECTED) {
                    OneTrackNumBean loginStartBean = new OneTrackNumBean.Builder().num(2011).build();
                    DataCollectFactory.getInstance().trackNum(loginStartBean);
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecryptor.decryptString(new byte[]{}, 213), this.loginType.toString());
                    if (!TextUtils.isEmpty(this.loginExtra)) {
                        bundle.putString(StringDecryptor.decryptString(new byte[]{}, 163), this.loginExtra);
                    }
                    bundle.putString(StringDecoder.decryptString(new byte[]{}, 123), StringDecryptor.decryptString(new byte[]{}, 223));
                    LoginResult loginResult;
                    MiAccountInfo account;
                    // The miLogin call and storing its account into MiAppInfo happen under
                    // serviceLock, so other code locking on it cannot run between them.
                    synchronized (MiCommplatform.serviceLock) {
                        Logger.e(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 61));
                        loginResult = SDKConnection.getGameCenterSdk().miLogin(platform.getVersion(), null, bundle);
                        Logger.e(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 172));
                        // A null result or code -116 leaves account null and keeps whatever
                        // account MiAppInfo already had; any other result stores its account when
                        // non-null.
                        if (loginResult == null || loginResult.getErrcode() == -116) {
                            account = null;
                        } else {
                            account = loginResult.getAccount();
                            if (account != null) {
                                platform.getMiAppInfo().setAccount(account);
                            }
                        }
                    }
                    Logger.d(StringDecryptor.decryptString(new byte[]{}, 238) + loginResult);
                    FloatLoginInfoHolder.getInstance().setLoginResult(loginResult);
                    OneTrackNumBean loginEndBean = new OneTrackNumBean.Builder().num(2012).build();
                    DataCollectFactory.getInstance().trackNum(loginEndBean);
                    // Cleared here right after the call and again in finally, so every exit path
                    // leaves the touch flag false.
                    platform.setTouch(false);
                    // A null result is reported as -102 with no account; the finally block still
                    // runs after this return.
                    if (loginResult == null) {
                        OneTrackNumBean nullResultBean = new OneTrackNumBean.Builder().num(4012).build();
                        DataCollectFactory.getInstance().trackNum(nullResultBean);
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                        return;
                    }
                    // Code -18008 shows a toast and reaches the listener as -102, not as its own
                    // code.
                    if (loginResult.getErrcode() == -18008) {
                        platform.sendToastMsg();
                        OneTrackNumBean toastBean = new OneTrackNumBean.Builder().num(4011).build();
                        DataCollectFactory.getInstance().trackNum(toastBean);
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                    } else {
                        // Only code 0 records the uid-tagged numbers 20 and 2100 and refreshes the
                        // fuid. Other codes record 4012 and call onLoginFailed, yet still reach
                        // the listener below with their own code.
                        if (loginResult.getErrcode() == 0) {
                            OneTrackNumBean successBean = new OneTrackNumBean.Builder().num(20).step(loginResult.getAccount().getUid()).build();
                            DataCollectFactory.getInstance().trackNum(successBean);
                            OneTrackNumBean uidBean = new OneTrackNumBean.Builder().num(2100).step(loginResult.getAccount().getUid()).build();
                            DataCollectFactory.getInstance().trackNum(uidBean);
                            String fuidFromService = platform.getFuidFromService();
                            AntiManager.getInstance().onLogin();
                            DataCollectFactory.getInstance().updateFuid(fuidFromService);
                            // The fuid must parse as a long: "12345" is stored as 12345, while an
                            // empty string, "abc" or a value past Long.MAX_VALUE all give 0.
                            if (!TextUtils.isEmpty(fuidFromService)) {
                                try {
                                    GeneralStatInfo.setFuid(Long.parseLong(fuidFromService));
                                } catch (Exception unused) {
                                    GeneralStatInfo.setFuid(0);
                                }
                            } else {
                                GeneralStatInfo.setFuid(0);
                            }
                        } else {
                            OneTrackNumBean failBean = new OneTrackNumBean.Builder().num(4012).build();
                            DataCollectFactory.getInstance().trackNum(failBean);
                            MiFloatManager.getInstance().onLoginFailed();
                        }
                        // For every code but -116 the listener gets the result's own code and
                        // account; the block below runs whenever the result carried an account,
                        // whatever the code.
                        if (loginResult.getErrcode() != -116) {
                            if (account != null) {
                                // Level and VIP info are reset before the Milink properties are
                                // stored, and IS_LOGGED_IN turns true only after the account task
                                // is submitted and the connection and account utilities are
                                // notified.
                                FloatLoginInfoHolder.getInstance().setUserLevelAndVipInfo(null);
                                MilinkAccountProps milinkAccountProps = platform.getMilinkAccountProps();
                                if (milinkAccountProps != null) {
                                    FloatLoginInfoHolder.getInstance().setMilinkAccountProps(milinkAccountProps);
                                }
                                HyUtils.getExecutor().submit(new LoginAccountTask(this, account));
                                SDKConnection.getInstance().onAccountLogin();
                                SDKAccountUtil.afterLogin();
                                MiCommplatform.IS_LOGGED_IN = true;
                                MiFloatManager.getInstance().onLoginSuccess();
                            }
                            Logger.e(StringDecryptor.decryptString(new byte[]{}, 56), StringDecoder.decryptString(new byte[]{}, 122) + loginResult.getErrcode() + StringDecryptor.decryptString(new byte[]{}, 251) + (loginResult.getAccount() == null));
                            this.listener.finishLoginProcess(loginResult.getErrcode(), loginResult.getAccount());
                            return;
                        }
                        // For -116 the result's account was never stored, so the listener gets the
                        // account the platform's getMiAccountInfo currently returns, which may be
                        // null.
                        Logger.e(StringDecoder.decryptString(new byte[]{}, 27), StringDecoder.decryptString(new byte[]{}, 184) + loginResult.getErrcode() + StringDecryptor.decryptString(new byte[]{}, 46) + (platform.getMiAccountInfo() == null));
                        this.listener.finishLoginProcess(loginResult.getErrcode(), platform.getMiAccountInfo());
                        return;
                    }
                } else {
                    MiCommplatform.getInstance().setTouch(false);
                    OneTrackNumBean notConnectedBean = new OneTrackNumBean.Builder().num(4010).build();
                    DataCollectFactory.getInstance().trackNum(notConnectedBean);
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                }
            } catch (Exception e) {
                // The touch flag is cleared, and the outcome depends on whether isSdkServiceExist
                // finds the service. If it does, the error is tracked as 4013 with its stack trace
                // and reported as -102.
                Logger.e(Logger.getStackTraceString(e));
                MiCommplatform.getInstance().setTouch(false);
                if (MiCommplatform.isSdkServiceExist(this.activity)) {
                    OneTrackNumBean errorBean = new OneTrackNumBean.Builder().num(4013).exStack(Logger.getStackTraceString(e)).build();
                    DataCollectFactory.getInstance().trackNum(errorBean);
                    this.listener.finishLoginProcess(-102, null);
                    MiFloatManager.getInstance().onLoginFailed();
                } else {
                    try {
                        // Wait until the activity has window focus again (or is finishing) before checking the service once more.
                        while (!this.activity.hasWindowFocus() && !this.activity.isFinishing()) {
                            // An interrupt is only printed and polling continues every 500 ms, so
                            // this thread stays blocked until focus returns or the activity
                            // finishes.
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                        }
                        // If the service now exists, 2010 is tracked and the same four constructor
                        // values go to retryLogin instead of the listener; otherwise 4014 is
                        // tracked and -102 reported.
                        if (MiCommplatform.isSdkServiceExist(this.activity)) {
                            OneTrackNumBean retryBean = new OneTrackNumBean.Builder().num(2010).build();
                            DataCollectFactory.getInstance().trackNum(retryBean);
                            SDKAccountUtil.retryLogin(this.activity, this.listener, this.loginType, this.loginExtra);
                        } else {
                            OneTrackNumBean noServiceBean = new OneTrackNumBean.Builder().num(4014).build();
                            DataCollectFactory.getInstance().trackNum(noServiceBean);
                            this.listener.finishLoginProcess(-102, null);
                            MiFloatManager.getInstance().onLoginFailed();
                        }
                    } catch (Exception e2) {
                        // A failure anywhere in the wait-and-retry path is reported as -102
                        // without tracking.
                        this.listener.finishLoginProcess(-102, null);
                        MiFloatManager.getInstance().onLoginFailed();
                        e2.printStackTrace();
                    }
                }
            } finally {
                MiCommplatform.getInstance().setTouch(false);
            }
        }
    }
}
