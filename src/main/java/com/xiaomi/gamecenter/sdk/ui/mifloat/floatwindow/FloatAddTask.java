/*
 * Runnable that puts the manager's shared float view back into the manager's container, but only
 * while the container's context still passes ContextUtils.isContextValid. In both branches it
 * records OneTrack page-view events through DataCollectFactory. When the context is not valid, the
 * view is left where it is and only an event is recorded.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDeobfuscator;

public class FloatAddTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;

    public FloatAddTask(MiFloatManager floatManager) {
        super();
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        // When the PatchProxy result has its flag set, the body is skipped entirely. The same
        // guard opens every method in these classes, each with its own number.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).a) {
            return;
        }
        if (ContextUtils.isContextValid(MiFloatManager.getContainer(floatManager).getContext())) {
            // Detaching first means the view has at most one parent before addView below. A
            // standard Android ViewGroup rejects a child that already has a parent.
            ViewUtils.removeFromParent(MiFloatManager.mFloatView);
            // Containers backed by a NativeActivity get one extra event before the common one.
            if (MiFloatManager.getContainer(floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                        .curpageName(StringDeobfuscator.decode(new byte[0], 195))
                        .curpageEventName(StringDecoder.decode(new byte[0], 214))
                        .curpageEventId(StringDecoder.decode(new byte[0], 148))
                        .build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDecoder.decode(new byte[0], 157))
                    .curpageEventName(StringDeobfuscator.decode(new byte[0], 182))
                    .curpageEventId(StringDeobfuscator.decode(new byte[0], 109))
                    .build());
            MiFloatManager.getContainer(floatManager).addView(MiFloatManager.mFloatView);
        } else {
            // Invalid context: nothing is attached, and only this separate event is recorded.
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder()
                    .curpageName(StringDeobfuscator.decode(new byte[0], 39))
                    .curpageEventName(StringDeobfuscator.decode(new byte[0], 254))
                    .curpageEventId(StringDecoder.decode(new byte[0], 50))
                    .build());
        }
    }
}
