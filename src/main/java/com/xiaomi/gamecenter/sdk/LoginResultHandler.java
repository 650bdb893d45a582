/*
 * Runs one login round trip on the calling thread. It marks the platform logged out, starts the
 * login action with a shared bundle, and blocks until answered turns true. It then reads the
 * account and result code back from that bundle. The result drives tracking events, the stored
 * account, the IS_LOGGED_IN flag and the float window, and ends with finishLoginProcess on the
 * listener given to the constructor. Three result codes instead restart miLogin with the
 * platform's saved activity and listener, and return without answering this listener.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.FlagCache;
import com.xiaomi.gamecenter.sdk.ui.MiClassKey;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.VipInfoManager;

public class LoginResultHandler implements Runnable {
    public static com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect changeQuickRedirect;
    public final boolean silent;
    public final Activity activity;
    public final OnLoginProcessListener loginListener;
    /**
     * Read under the lock to end the wait in run; it is never set in this class, so the loop ends
     * only once code outside it sets the field.
     */
    public boolean answered;

    public LoginResultHandler(boolean silent, Activity activity, OnLoginProcessListener listener) {
        this.silent = silent;
        this.activity = activity;
        this.loginListener = listener;
    }

    @Override
    public void run() {
        com.xiaomi.gamecenter.sdk.robust.PatchProxyResult proxy = com.xiaomi.gamecenter.sdk.robust.PatchProxy.proxy(new java.lang.Object[]{}, this, changeQuickRedirect, false, 265, new java.lang.Class[]{}, void.class);
        if (proxy.isSupported) {
            return;
        }
        // Cleared up front so the platform reads as logged out for the whole time the login action
        // is pending.
        MiCommplatform.IS_LOGGED_IN = false;
        // A fresh zero-length array serves only as the monitor shared with LoginActionCallback for
        // this one call.
        final byte[] lock = new byte[0];
        final ActionTransfor.DataAction action = new ActionTransfor.DataAction();
        action.bundle.putBoolean(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 135), silent);
        action.bundle.putString(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 243), SDKAccountUtil.loginParam);
        Logger.e(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 187), app.crypto.strings.StringDecoder.decryptString(new byte[]{},
                243));
        FlagCache.setFlag(MiClassKey.LOGIN);
        // The callback gets this handler, the action and the lock, so the result comes back
        // through action.bundle and action.resultCode rather than a return value.
        ActionTransferUtils.startAction(activity, MiClassKey.LOGIN, action, new LoginActionCallback(this, action, lock), true);
        // Block until the callback releases the lock with the login result
        synchronized (lock) {
            try {
                // Looping on answered means a wakeup while it is still false waits again; an
                // interrupt instead leaves through the catch, and the bundle is read as it stands.
                while (!answered) {
                    lock.wait();
                }
            } catch (Exception ignored) {
            }
        }
        FlagCache.clearFlag(MiClassKey.LOGIN);
        MiAccountInfo accountInfo = action.bundle.getParcelable(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 50));
        int isFirstLogin = action.bundle.getInt(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 192));
        if (accountInfo == null) {
            // With no account, codes -15, -16 and -17 each start a new miLogin with the saved
            // activity and listener, differing only in the third argument, null for -17. Returning
            // here skips the closing flag update, the log line and this handler's own listener
            // call.
            if (action.resultCode == -15) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
                        MiCommplatform.sOnLoginProcessListener,
                        app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
                                225));
                return;
            } else if (action.resultCode == -16) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
                        MiCommplatform.sOnLoginProcessListener,
                        app.crypto.strings.StringDecoder.decryptString(new byte[]{},
                                160));
                return;
            } else if (action.resultCode == -17) {
                MiCommplatform.getInstance().setTouch(false);
                MiCommplatform.getInstance().miLogin(MiCommplatform.sLoginActivity,
                        MiCommplatform.sOnLoginProcessListener,
                        null);
                return;
            } else {
                // Any other code without an account is tracked as event 2047 and still falls
                // through to the listener.
                OneTrackNumBean bean = new OneTrackNumBean.Builder()
                        .num(2047).build();
                DataCollectFactory.getInstance().trackNum(bean);
            }
        } else {
            // An account counts as a login only with code 0. For example, code -12 with an account
            // is tracked as event 10, the flag ends false, and the listener still receives that
            // account.
            if (action.resultCode == 0) {
                try {
                    Logger.e(app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 209), app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 59) +
                            activity.getPackageName() +
                            app.crypto.strings.StringDecryptor.decryptString(new byte[]{},
                                    225) +
                            action.resultCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success records event 20 with the first-login value as its step, then events
                // 2045 and 2100, before the account is stored.
                OneTrackNumBean bean = new OneTrackNumBean.Builder()
                        .num(20)
                        .step(String.valueOf(isFirstLogin))
                        .build();
                DataCollectFactory.getInstance().trackNum(bean);
                OneTrackNumBean loginSuccessBean = new OneTrackNumBean.Builder()
                        .num(2045)
                        .build();
                DataCollectFactory.getInstance().trackNum(loginSuccessBean);
                OneTrackNumBean loginBean = new OneTrackNumBean.Builder()
                        .num(2100)
                        .build();
                DataCollectFactory.getInstance().trackNum(loginBean);
                MiCommplatform.getInstance().getMiAppInfo().setAccount(accountInfo);

                VipInfoManager.getInstance().setUserLevelAndVipInfo(null);
                MiCommplatform.IS_LOGGED_IN = true;
                MiFloatManager.getInstance().onLoginSuccess();
            } else {
                if (action.resultCode == -12) {
                    OneTrackNumBean bean = new OneTrackNumBean.Builder()
                            .num(10)
                            .build();
                    DataCollectFactory.getInstance().trackNum(bean);
                } else {
                    OneTrackNumBean bean = new OneTrackNumBean.Builder()
                            .num(2046)
                            .build();
                    DataCollectFactory.getInstance().trackNum(bean);
                }
            }
        }
        MiCommplatform.getInstance().setTouch(false);
        // Both conditions must hold for the flag to end true, so it matches what the listener is
        // told: code 0 with an account.
        if (accountInfo == null || action.resultCode != 0) {
            MiCommplatform.IS_LOGGED_IN = false;
            Logger.e(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 28), app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 174));
        } else {
            MiCommplatform.IS_LOGGED_IN = true;
            Logger.e(app.crypto.strings.StringDecryptor.decryptString(new byte[]{}, 214), app.crypto.strings.StringDecoder.decryptString(new byte[]{}, 233));
        }
        // The listener receives the raw result code and whatever account the bundle held, which
        // may be null.
        loginListener.finishLoginProcess(action.resultCode, accountInfo);
    }


}
