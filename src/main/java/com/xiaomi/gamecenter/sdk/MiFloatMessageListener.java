/*
 * Receives float-window message callbacks and drives the float UI singletons. onMessage updates
 * the marquee, the red point on the float button and the float menu. onPause and onResume hide and
 * show the float window. The paused flag, set by onPause and cleared by onResume, is the only
 * state kept between callbacks, and it decides whether a marquee may start. onShowToast hands the
 * toast to a FloatMessageTask, which reads this listener's context.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgCallback;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class MiFloatMessageListener implements MiMsgCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Context context;
    public final MiCommplatform commplatform;
    /**
     * True between onPause and the next onResume. It starts false, so marquees show before any
     * pause.
     */
    private boolean paused;

    public MiFloatMessageListener(MiCommplatform commplatform, Context context) {
        this.commplatform = commplatform;
        this.context = context;
        this.paused = false;
    }

    @Override
    public void onShowToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 44));
        // The toast is posted, not shown here, so it runs later on the handler's thread instead of
        // the caller's.
        MiCommplatform.MainHandler.post(new FloatMessageTask(this));
    }

    @Override
    public void onMessage(MiMsgEntity msgEntity) {
        if (PatchProxy.proxy(new Object[]{msgEntity}, this, changeQuickRedirect, false, 184, new Class[]{MiMsgEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecoder.decryptString(new byte[]{}, 78) + msgEntity);
        // A null entity has already been logged above and is then ignored, so no UI state changes.
        if (msgEntity == null) {
            return;
        }
        try {
            // The marquee is only shown while the float window is not paused
            if (msgEntity.getMarqueeMsg() != null && !this.paused) {
                // Stopping first makes a new marquee replace any running one instead of
                // overlapping it.
                MiMsgManager.getInstance().stopMarquee();
                MiMsgManager.getInstance().showMarquee(msgEntity.getMarqueeMsg());
            }
            // Every non-null message either shows or hides the red point, even while paused, so a
            // message without the flag clears a point set earlier.
            if (msgEntity.isMifloatPoint()) {
                MiFloatManager.getInstance().showRedPoint();
            } else {
                MiFloatManager.getInstance().hideRedPoint();
            }
            // The menu receives every non-null message, paused or not.
            FloatMenuManager.getInstance().onMessage(msgEntity);
        } catch (Exception e) {
            // An exception in any step skips the steps after it. For example, a failing
            // showMarquee leaves the red point and the menu unchanged.
            Logger.e(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 206) + Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 232));
        try {
            // The flag is cleared before showing the window, so marquees can start again even if
            // show throws.
            this.paused = false;
            MiFloatManager.getInstance().show();
            // The refresh uses MiCommplatform's application context rather than this listener's
            // context.
            FloatUtils.refresh(MiCommplatform.sApplication);
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 214));
        try {
            // The flag is set first, so marquees stay suppressed even if dismissing the menu or
            // hiding the window fails.
            this.paused = true;
            MiFloatManager.getInstance().dismissMenu();
            MiFloatManager.getInstance().hide();
        } catch (Exception e) {
            Logger.e(MiCommplatform.TAG, Logger.getStackTraceString(e));
        }
    }
}
