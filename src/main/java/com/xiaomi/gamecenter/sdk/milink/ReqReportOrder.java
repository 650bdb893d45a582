/*
 * Builds a JSON body from the order report, the app and its logged-in account, posts it to the
 * order-report path and returns what MessageFactory.post gives back.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports to the server whether the game delivered an order. */
public class ReqReportOrder {
    public static String report(Context context, MiReportOrder order, MiAppInfo appInfo) throws JSONException {
        MiAccountInfo account = appInfo.getAccount();
        JSONObject body = new JSONObject();
        body.put("appId", appInfo.getAppId());
        // Without an account uid is null, and JSONObject.put with a null value removes the key, so
        // the body then has no uid field; a null errMsg is left out the same way.
        body.put("uid", account == null ? null : account.getUid());
        body.put("packageName", context.getPackageName());
        body.put("cpOrderId", order.getCpOrderId());
        body.put("delivery", order.isDelivery());
        body.put("errMsg", order.getErrMsg());
        return MessageFactory.post("/order/report", body);
    }
}
