/*
 * Runnable that shows the shared float view at a given position and marks it shown. It detaches
 * the view and cancels the manager handler's pending auto-hide, hide-to-edge and prompt messages.
 * It then resets the view, records page-view events, adds the view to the container, moves it to
 * the position, refreshes the layout, sets the shown flag and reports the show.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDeobfuscator;

public class FloatShowTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * Only the reference is held, and the coordinates are read when run executes. Any change made
     * to this object before then is used.
     */
    public final MiFloatPosition position;

    public FloatShowTask(MiFloatManager floatManager, MiFloatPosition position) {
        super();
        this.floatManager = floatManager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).a) {
            return;
        }
        ViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Cancelling these first stops a message queued for the previous display from hiding,
        // docking or prompting the newly shown view.
        MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
        MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_PROMPT);
        // Reset, forced visibility and a cleared animation make the view appear static and
        // visible, even if it was hidden or mid-animation.
        MiFloatManager.mFloatView.reset();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                .curpageName(StringDeobfuscator.decode(new byte[0], 136))
                .curpageEventName(StringDeobfuscator.decode(new byte[0], 174))
                .curpageEventId(StringDecoder.decode(new byte[0], 172))
                .build());
        if (MiFloatManager.getContainer(floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[0], 55))
                    .curpageEventName(StringDeobfuscator.decode(new byte[0], 50))
                    .curpageEventId(StringDeobfuscator.decode(new byte[0], 176))
                    .build());
        }
        MiFloatManager.getContainer(floatManager).addView(MiFloatManager.mFloatView);
        // The move happens after addView, so the view is already in the container when positioned.
        // updateFloatLayout follows the move.
        MiFloatManager.mFloatView.moveTo(this.position.getX(), this.position.getY());
        MiFloatManager.updateFloatLayout(floatManager);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 102) + position);
        // The shown flag is set only after every step above has run.
        MiFloatManager.setShown(floatManager, true);

        MiFloatDataReport.reportFloatShow();
    }
}
