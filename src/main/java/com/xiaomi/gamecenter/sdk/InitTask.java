/*
 * Sends the SDK init request and applies its outcome. run builds a MiAppEntry from the app info,
 * sends ReqSdkInit, wraps the JSON reply in SdkInitResult and branches on the return code. Code
 * 200 applies the init settings, sets the float mode from a field of the reply, may start the UA
 * process, and stores and shows an active crash notice. Code 1549 posts a ShowToastTask to the
 * main handler. Any exception is caught and logged, so the task never throws to its executor.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.ReqSdkInit;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatModeHelper;
import com.xiaomi.gamecenter.sdk.utils.AsyncInitUtils;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * SDK 初始化
 */
public class InitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final Context context;
    /**
     * Also read by ShowToastTask as the context for its toast.
     */
    public final MiAppInfo appInfo;

    public InitTask(MiCommplatform platform, MiAppInfo appInfo, Context context) {
        this.platform = platform;
        this.appInfo = appInfo;
        this.context = context;
    }

    @Override
    public void run() {
        // If the patch hook reports isSupported, the init request is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 189, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            MiAppEntry info = new MiAppEntry(appInfo);
            JSONObject json = new ReqSdkInit(context, info).request();
            final SdkInitResult result = new SdkInitResult(json);
            Logger.d(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 137) + json.toString());
            if (result.getRetCode() == 200) {
                // applyInitResult receives the raw JSON reply, not the parsed SdkInitResult.
                AsyncInitUtils.applyInitResult(json, appInfo);
                MiFloatModeHelper.getInstance().setMode(json.optString(StringDecryptor.decryptString(new byte[]{}, 200)));
            }
            if (result.getRetCode() == 200) {
                // The UA process starts only when the code is 200 and HyUtils reports it enabled
                // for the application.
                if (HyUtils.isHyEnabled(MiCommplatform.sApplication)) {
                    MiCommplatform.startUAProcess(platform);
                }
            }
            if (result.getRetCode() == 200) {
                SdkInitResult.CrashNotice notice = result.getCrashNotice();
                // Only status 1 counts as an active notice; it is stored globally so
                // LifecycleListener can reopen it on later resumes.
                if (notice != null && notice.getStatus() == 1) {
                    Logger.i(StringDecoder.decryptString(new byte[]{}, 202));
                    MiCommplatform.crashNotice = notice;
                    OneTrackNumBean bean = new OneTrackNumBean.Builder().num(4160).build();
                    DataCollectFactory.getInstance().trackNum(bean);
                    Logger.i(StringDecryptor.decryptString(new byte[]{}, 217) + MiCommplatform.foregroundActivity);
                    // foregroundActivity is a weak reference set by LifecycleListener; both the
                    // reference and its target are checked because no activity may have resumed
                    // yet, or the activity may have been collected.
                    if(MiCommplatform.foregroundActivity != null && MiCommplatform.foregroundActivity.get() != null){
                        MiCommplatform.showCrashNotice(MiCommplatform.foregroundActivity.get(), notice);
                    }
                }
                Logger.e(StringDecryptor.decryptString(new byte[]{}, 176));
            } else if (result.getRetCode() == 1549) {
                if (MiCommplatform.MainHandler != null){
                    // The toast is posted to the main handler rather than shown here; if
                    // MainHandler is null, no toast is shown.
                    MiCommplatform.MainHandler.post(new ShowToastTask(this));
                }
            }
        } catch (Exception e) {
            // Failures from the request or the parsing end here with the stack trace logged, and
            // none of the later steps run.
            Logger.e(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 3) + Logger.getStackTraceString(e));
        }
    }

}
