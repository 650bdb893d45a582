/*
 * Runs one payment. Depending on the ROM name it may first start a component in
 * AppInfo.targetPackage. Then, if the MiBuyInfo is valid and SDKConnection is connected, it calls
 * miUniPay and reports the returned code to the OnPayProcessListener. Invalid info, no connection,
 * result -18008 and any exception are each reported as -18003 after SDKPaymentUtil.reset.
 * platform.setTouch(false) is called on every path. When checkUserChanged returns true, the
 * listener is not called here.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * A task to pay
 */
public class PayTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final MiBuyInfo payInfo;
    public final OnPayProcessListener payListener;

    public PayTask(Activity activity, MiBuyInfo payInfo, OnPayProcessListener payListener) {
        this.activity = activity;
        this.payInfo = payInfo;
        this.payListener = payListener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts true and is cleared unless the ROM name matches one of the two strings below,
        // ignoring case.
        boolean needUpgrade = true;

        String rom = OSUtils.getRom().name();
        // Example: a rom name matching neither string sets needUpgrade to false, so the component
        // launch below runs.
        if (!StringDecryptor.decryptString(new byte[]{}, 55).equalsIgnoreCase(rom) && !StringDecryptor.decryptString(new byte[]{}, 145).equalsIgnoreCase(rom)) {
            needUpgrade = false;
        }

        // On ROMs other than the two checked above, launch the component first and give it time to start
        if (!needUpgrade) {
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(AppInfo.targetPackage, StringDecoder.decryptString(new byte[]{}, 11));
            try {
                intent.setComponent(componentName);
                intent.setAction(StringDecoder.decryptString(new byte[]{}, 48));
                activity.startActivity(intent);
                // The sleep blocks the thread running this task. A failure to start the activity,
                // or an interruption, is only printed, and payment still goes ahead.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MiCommplatform platform = MiCommplatform.getInstance();
        try {
            if (payInfo.isValid()) {
                if (SDKConnection.getConnectState() == SDKConnection.CONNECTED) {
                    // The third argument is null. The returned int is the result code that every
                    // branch below tests.
                    int payResult = SDKConnection.getGameCenterSdk().miUniPay(payInfo, platform.getVersion(), null);

                    platform.setTouch(false);
                    // -18008 takes its own path: a toast via sendToastMsg, a reset, and the
                    // listener receives -18003 instead of -18008.
                    if (payResult != -18008) {
                        // When checkUserChanged returns true, both the listener call and the log
                        // are skipped, and only the touch flag is reset.
                        if (!platform.checkUserChanged(activity, payResult)) {
                            // Only 0 counts as success: it records two tracking events, 153 and
                            // 3091, and calls SDKAccountUtil.onPaySuccess. Any other code resets
                            // SDKPaymentUtil.
                            if (payResult == 0) {
                                DataCollectFactory.getInstance()
                                        .trackNum(new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decryptString(new byte[]{}, 32)).build());
                                DataCollectFactory.getInstance()
                                        .trackNum(new OneTrackNumBean.Builder().num(3091).eventType(StringDecoder.decryptString(new byte[]{}, 41)).build());
                                SDKAccountUtil.onPaySuccess(activity);
                            } else {
                                SDKPaymentUtil.reset();
                            }
                            // On success or failure, the listener gets the raw miUniPay code, and
                            // the same code is appended to the service log.
                            payListener.finishPayProcess(payResult);
                            platform.sendLogToSDKSerivce(StringDecoder.decryptString(new byte[]{}, 53) + payResult);
                        }
                    } else {
                        platform.sendToastMsg();
                        SDKPaymentUtil.reset();
                        payListener.finishPayProcess(-18003);
                    }
                } else {
                    platform.setTouch(false);
                    SDKPaymentUtil.reset();
                    payListener.finishPayProcess(-18003);
                }
            } else {
                platform.setTouch(false);
                SDKPaymentUtil.reset();
                payListener.finishPayProcess(-18003);
            }
        } catch (Exception e) {
            platform.sendLogToSDKSerivce(StringDecoder.decryptString(new byte[]{}, 139) + e.toString());
            e.printStackTrace();
            // Cleanup is wrapped again so that an exception thrown by the listener itself is
            // printed and cannot escape run.
            try {
                platform.setTouch(false);
                SDKPaymentUtil.reset();
                payListener.finishPayProcess(-18003);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } finally {
            // Ensures setTouch(false) on every path, including when the nested cleanup throws.
            platform.setTouch(false);
        }
    }

}
