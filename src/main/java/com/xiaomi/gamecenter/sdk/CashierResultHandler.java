/*
 * Handles the cashier's final outcome for one payment. A success records a trace, tracks the
 * account type, updates the account state and reports code 0 to the game's listener. A failure
 * shows the message, resets the payment state and reports one of two error codes. Each method
 * first offers the call to a hot patch.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class CashierResultHandler implements com.xiaomi.gamecenter.sdk.pay.CashierResultListener {
    /**
     * This static hook is read by PatchProxy; while it is unset, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String packageName;

    public final Activity activity;
    public final OnPayProcessListener listener;


    public CashierResultHandler(String packageName, Activity activity, OnPayProcessListener listener) {
        this.packageName = packageName;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPaid(String orderInfoJson) {
        // If a loaded patch handled the call, the rest is skipped.
        if (PatchProxy.a(new Object[]{orderInfoJson}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.PayStepTrace.record(StringDecryptor.decryptString(new byte[]{}, 72));
        Logger.d(Logger.DEF_TAG, StringDecoder.decryptString(new byte[]{}, 240) + orderInfoJson);
        AccountType accountType = PackgeInfoHelper.getInstance().getAccountType(this.packageName);
        if (accountType != null) {
            // The step is the enum position, so the third AccountType constant sends "2".
            String step = String.valueOf(accountType.ordinal());
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(153).eventType(StringDecryptor.decryptString(new byte[]{}, 242)).step(step).build();
            DataCollectFactory.getInstance().trackNum(bean);
        } else {
            // With an unknown account type, the same event is sent without a step.
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decryptString(new byte[]{}, 161)).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
        SDKAccountUtil.onPaySuccess(this.activity);
        OneTrackNumBean resultBean = new OneTrackNumBean.Builder().num(3090).eventType(StringDecryptor.decryptString(new byte[]{}, 72)).build();
        DataCollectFactory.getInstance().trackNum(resultBean);
        // The listener hears about success only after the account state and the tracking are done.
        SDKPaymentUtil.finish(0, this.listener);
    }

    @Override
    public void onPayFailed(int code, String message) {
        if (PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.PayStepTrace.record(StringDecryptor.decryptString(new byte[]{}, 152));
        Logger.d(Logger.DEF_TAG, StringDecoder.decryptString(new byte[]{}, 184) + code + StringDecoder.decryptString(new byte[]{}, 10) + message);
        // The cashier's message is shown to the player exactly as given.
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
        // The payment state is reset before the listener is told, so a retry from the callback
        // starts fresh.
        SDKPaymentUtil.reset();
        // Codes 713 and 606 both become -18005, and every other code becomes -18003; for example,
        // 500 becomes -18003.
        if (code == 713 || code == 606) {
            code = -18005;
        } else {
            code = -18003;
        }
        SDKPaymentUtil.finish(code, this.listener);
    }
}
