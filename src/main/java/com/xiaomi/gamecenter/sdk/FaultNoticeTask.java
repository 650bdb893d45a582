/*
 * Looks for a fault notice for the running game and either shows it or falls back to the regular
 * notice flow. run builds an MiAppEntry from the MiAppInfo given at construction and requests the
 * fault info, using the result returned directly by request(). A present result with status 0
 * starts ViewFaultNoticeActivity carrying both the FaultInfo and the entry as extras. Any other
 * result asks NoticeManager for regular notices, with a FaultNoticeRequestListener logging how
 * that request ends. Any exception is caught and only its message is logged, so run never throws
 * to the thread executing it.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Intent;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.notice.NoticeManager;
import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;
import com.xiaomi.gamecenter.sdk.protocol.login.MessageRequest_GetFaultNotice;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class FaultNoticeTask implements Runnable {
    // Hot-patch redirect consulted at the start of each method
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiAppInfo appInfo;
    public final MiCommplatform platform;

    public FaultNoticeTask(MiCommplatform platform, MiAppInfo miAppInfo) {
        this.platform = platform;
        this.appInfo = miAppInfo;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            MiAppEntry miAppEntry = new MiAppEntry(this.appInfo);
            // The call returns its result directly, so run waits for it, and a null result is
            // handled by the check below.
            FaultInfo faultInfo = new MessageRequest_GetFaultNotice(MiCommplatform.getApplicationContext(), miAppEntry).request();
            Logger.d(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 230) + faultInfo);
            // Without a fault notice, fall back to the regular notices
            if (faultInfo == null || faultInfo.getStatus() != 0) {
                NoticeManager.getInstance().requestNotice(MiCommplatform.sApplication, new FaultNoticeRequestListener(this));
                return;
            }
            Intent intent = new Intent(MiAntiSDK.getContext(), ViewFaultNoticeActivity.class);
            // These putExtra calls compile only because FaultInfo and MiAppEntry are Parcelable or
            // Serializable, so both types must stay that way.
            intent.putExtra(StringDecoder.decryptString(new byte[]{}, 90), faultInfo);
            intent.putExtra(StringDecryptor.decryptString(new byte[]{}, 157), miAppEntry);
            MiAntiSDK.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, e.getMessage());
        }
    }
}
