/*
 * Runs a new verify-id request for the user of a MiVerifyActivity and, when the reply is usable,
 * passes that user to MiAntiSDK and starts it. The request is built from the activity's verify
 * source, uid, session and account type plus the app id, and it executes synchronously inside run.
 * The reply is parsed into a MessageVerifyId, and its result decides whether MiAntiSDK gets a
 * verified user, an unverified user, or nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.StringDecoder;

public class VerifyIdTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiVerifyActivity activity;

    public VerifyIdTask(MiVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A hot-fix patch may take over this call entirely
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).isSupported) {
            MessageRequestNewVerifyId request = new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getVerifySource(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUid(this.activity), MiVerifyActivity.getSession(this.activity), MiVerifyActivity.getAccountType(this.activity));
            String response = request.execute();
            String verifyInfo = "";
            boolean verified = false;
            int code = -1;
            MessageVerifyId verifyId = null;
            // The codes here are local: -1 means an empty or null reply and -2 means unparseable
            // JSON. Both leave verifyId null and verifyInfo empty.
            if (TextUtils.isEmpty(response)) {
                code = -1;
            } else {
                try {
                    JSONObject json = new JSONObject(response);
                    verifyId = new MessageVerifyId(json);
                    code = verifyId.getRetCode();
                    verified = verifyId.isVerified();
                    verifyInfo = verifyId.getVerifyInfo();
                    Logger.e(StringDecoder.decryptString(new byte[0], 246), String.valueOf(code));
                } catch (JSONException e) {
                    code = -2;
                    e.printStackTrace();
                }
            }

            // A null verifyId overrides -1 and -2 with -3, so only a parsed reply keeps its own
            // code; 407 can therefore only come from the reply.
            if (verifyId == null) {
                code = -3;
            }

            UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUid(this.activity)), String.valueOf(MiVerifyActivity.getAccountType(this.activity)), MiVerifyActivity.getSession(this.activity));
            userInfo.setVerifyInfo(verifyInfo);
            // A verified reply reports event 2027 and marks the user verified, and code 407 marks
            // the user unverified. Any other result, including -3, returns without calling
            // MiAntiSDK.
            if (verified) {
                ReporterUtils.getInstance().report(2027);
                userInfo.setVerified(true);
            } else if (code == 407) {
                userInfo.setVerified(false);
            } else {
                return;
            }

            MiAntiSDK.setUserInfo(userInfo);
            MiAntiSDK.start(this.activity.getPackageName());
        }
    }
}
