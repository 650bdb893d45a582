/*
 * Gets a reply string from MessageFactory.queryReward for the given package name and version,
 * parses it as JSON and reports to the RewardListener. A code equal to HTTP 200 calls onSuccess
 * with the jump page title, the URL and the anticheat flag. Any other code calls onError with that
 * code. An exception while parsing calls onError(-1). Each outcome records its own tracking event:
 * 2051, 2052 or 2053.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import org.json.JSONObject;

import java.net.HttpURLConnection;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * @description a task to query reward
 */

public class RewardQueryTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiCommplatform commplatform;
    public final PackageInfo packageInfo;
    public final RewardListener listener;
    public final String packageName;

    public RewardQueryTask(MiCommplatform commplatform, String packageName, PackageInfo packageInfo, RewardListener listener) {
        this.commplatform = commplatform;
        this.packageName = packageName;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The context and app id come from MiCommplatform's static state.
        Context context = MiCommplatform.sApplication;
        String appId = MiCommplatform.appInfo.getAppId();
        // This call sits outside the try. An exception from it, or a null packageInfo, escapes
        // run, and no listener method is called.
        String msgStr = MessageFactory.queryReward(context, appId, packageName, packageInfo.versionCode, packageInfo.versionName);

        try {
            // A null or non-JSON reply makes the constructor throw, which ends in onError(-1).
            JSONObject tempResult = new JSONObject(msgStr);
            // optInt returns 0 when the key is missing or not numeric, so such a reply counts as
            // an error with code 0.
            int tempCode = tempResult.optInt(StringDecoder.decryptString(new byte[]{}, 12));
            String jumpPageTitle = tempResult.optString(StringDecryptor.decryptString(new byte[]{}, 113));
            String jumpPageUrl = tempResult.optString(StringDecryptor.decryptString(new byte[]{}, 44));
            // The flag defaults to false when absent. The title and URL above default to empty
            // strings.
            boolean anticheat = tempResult.optBoolean(StringDecryptor.decryptString(new byte[]{}, 213), false);
            if (HttpURLConnection.HTTP_OK == tempCode) {
                // Example: code 200 with anticheat true tracks event 2051 with step "true", then
                // calls onSuccess.
                OneTrackNumBean userReward = new OneTrackNumBean.Builder().num(2051).step(String.valueOf(anticheat)).build();
                DataCollectFactory.getInstance().trackNum(userReward);
                listener.onSuccess(jumpPageTitle, jumpPageUrl, anticheat);
            } else {
                OneTrackNumBean userReward = new OneTrackNumBean.Builder().num(2052).step(String.valueOf(tempCode)).build();
                DataCollectFactory.getInstance().trackNum(userReward);
                listener.onError(tempCode);
            }
        } catch (Exception e) {
            // e.getMessage() may be null, and it is passed as the step unchanged.
            OneTrackNumBean userReward = new OneTrackNumBean.Builder().num(2053).step(e.getMessage()).build();
            DataCollectFactory.getInstance().trackNum(userReward);
            e.printStackTrace();
            // -1 is reported when the reply could not be parsed.
            listener.onError(-1);
        }
    }

}
