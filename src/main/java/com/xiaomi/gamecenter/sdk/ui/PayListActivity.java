/*
 * Reads a call id and a MiBuyInfo order from its Intent, then either asks VerifyID for a real-name
 * check with PayListRealNameCallback or starts paying at once. pay turns the order into JSON,
 * records the step and calls HyDJ.pay with a tracking callback. The static helpers let those
 * callbacks carry the flow on: continueAfterVerify and continuePay each start another payment.
 * notifyPaySuccess and notifyPayResult hand the end to the listener that CallModel keeps under the
 * call id, then finish the page.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.CashierResultListener;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cashier page for a payment without the game-centre service: checks the player's real name when
 * unverified, pays through the vendor pay SDK, shows the pay-limit notice when the vendor says so, and
 * hands the end to the call's listener (CallModel).
 */
public class PayListActivity extends Activity {
    public static final String EXTRA_CALL_ID = "call_id";
    public static final String EXTRA_ORDER = "order";
    /** The vendor's code for a payment over the player's limit. */
    public static final int CODE_PAY_LIMIT = 185;

    private int callId;
    private MiBuyInfo order;
    /**
     * Set when the pay-limit notice is first shown, so the notice appears at most once per page.
     */
    private boolean limitShown;

    /** Shows the pay-limit notice for this page. */
    public static class PayLimitHandler {
        public final PayListActivity activity;

        public PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }

        public void show(String message) {
            new PayLimitNoticeDialog(activity, message, new PayLimitNoticeCallback(this, message)).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callId = getIntent().getIntExtra(EXTRA_CALL_ID, 0);
        order = getIntent().getParcelableExtra(EXTRA_ORDER);
        UserInfo user = MiAntiSDK.getUserInfo();
        // Only a known, unverified user goes to the real-name check; with no user info, the
        // payment starts directly.
        if (user != null && !user.isVerified()) {
            VerifyID.verify(this, "pay", 0, new PayListRealNameCallback(this));
        } else {
            pay(new PayResultTrackingCallback(this));
        }
    }

    private void pay(PayResultCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put("cpOrderId", order.getCpOrderId());
            info.put("productCode", order.getProductCode());
            info.put("count", order.getCount());
        } catch (JSONException ignored) {
            // names are plain strings
        }
        // Recorded before HyDJ.pay, so PayStepTrace.last names this order while the vendor call is
        // under way.
        PayStepTrace.record("pay " + order.getCpOrderId());
        HyDJ.pay(this, info.toString(), callback);
    }

    public static int getCallId(PayListActivity a) {
        return a.callId;
    }

    public static void continueAfterVerify(PayListActivity a) {
        a.pay(new PayResultTrackingCallback(a));
    }

    public static void continuePay(PayListActivity a) {
        a.pay(new ContinuedPayTrackingCallback(a));
    }

    public static void notifyPaySuccess(PayListActivity a, String result) {
        // The listener is taken out of CallModel; when none is found, the page still finishes.
        CashierResultListener listener = CallModel.remove(a.callId);
        if (listener != null) {
            listener.onPaid(result);
        }
        a.finish();
    }

    public static void notifyPayResult(PayListActivity a, int code, String message) {
        // The first limit code shows the notice and leaves the page open without telling the
        // listener; a later limit code, like any other code, ends in onPayFailed.
        if (code == CODE_PAY_LIMIT && !a.limitShown) {
            a.limitShown = true;
            new PayLimitHandler(a).show(message);
            return;
        }
        CashierResultListener listener = CallModel.remove(a.callId);
        if (listener != null) {
            listener.onPayFailed(code, message);
        }
        a.finish();
    }
}
