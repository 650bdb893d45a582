/*
 * Callback that keeps the manager's floatArea in step with the screen and the container. Metrics
 * changes set its height, size measurement sets its width, and configuration changes reset and
 * re-dock the float view through the manager's handler. Screen and bar sizes come from ScreenUtils
 * for the stored context. Results are written straight into floatManager.floatArea rather than
 * returned.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDeobfuscator;

public class FloatSizeUpdater implements FloatWindowCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager floatManager;
    /**
     * Context passed to every ScreenUtils query in this class.
     */
    public final Context context;

    public FloatSizeUpdater(MiFloatManager manager, Context context) {
        this.floatManager = manager;
        this.context = context;
    }

    /**
     * Recomputes only floatArea.height; the argument i is only logged.
     */
    @Override
    public void onMetricsChanged(int i) {
        if (PatchProxy.a(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 16));
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 180) + i);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 252) + screenWidth + StringDecoder.decode(new byte[0], 223) + screenHeight);
        ScreenUtils.isNavigationBarTypeChange(this.context);
        ScreenUtils.hasNotch(this.context);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
        // Full screen uses the whole screen height; otherwise the status bar is subtracted. For
        // example, 2400 with an 80-pixel status bar gives 2320.
        if (ScreenUtils.isFullScreen(this.context)) {
            this.floatManager.floatArea.height = screenHeight;
        } else {
            this.floatManager.floatArea.height = (screenHeight - statusBarHeight);
        }

        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 24) + this.floatManager.floatArea);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 19));
    }

    /**
     * Refreshes the configuration first, so the later steps see the new values. The reset and
     * re-dock run only once the manager is initialised, while the relayout check at the end runs
     * either way.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (PatchProxy.a(new Object[]{configuration}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        MiFloatManager.updateConfiguration(this.floatManager, this.context);
        if (MiFloatManager.isInit(this.floatManager)) {
            // The menu-shown and prompt messages are removed before MSG_RESET is queued. The
            // auto-hide and hide-to-edge messages are removed after it. sendEmptyMessage only
            // queues MSG_RESET, so the handler processes it later, while the direct reset below
            // takes effect at once.
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_PROMPT);
            MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_RESET);
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(floatManager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
            MiFloatManager.mFloatView.reset();
            // The view is docked back to whichever side it was on. A view on neither side gets no
            // dock message.
            if (MiFloatManager.mFloatView.isOnLeft()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_DOCK_LEFT);
            } else if (MiFloatManager.mFloatView.isOnRight()) {
                MiFloatManager.getHandler(floatManager).sendEmptyMessage(MiFloatManager.MSG_DOCK_RIGHT);
            }
            MiFloatManager.updateFloatLayout(floatManager);
        }

        // Checked independently of the init branch, so a pending relayout still runs before the
        // manager is initialised.
        if (MiFloatManager.needsRelayout(floatManager)) {
            MiFloatManager.relayout(floatManager);
        }
    }

    /**
     * Recomputes only floatArea.width; size is only logged.
     */
    @Override
    public void onSizeMeasured(int size) {
        if (PatchProxy.a(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 90));
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 102) + size);
        int screenWidth = ScreenUtils.getScreenWidth(this.context);
        int screenHeight = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 251) + screenWidth + StringDeobfuscator.decode(new byte[0], 165) + screenHeight);
        boolean isNavigationBarTypeChange = ScreenUtils.isNavigationBarTypeChange(this.context);
        boolean isHasNotch = ScreenUtils.hasNotch(this.context);
        ScreenUtils.getNavigationHeight(this.context);
        if (isNavigationBarTypeChange || isHasNotch) {
            ScreenUtils.getStatusBarHeight(this.context);
        }

        ScreenUtils.getNavigationWidth(this.context);
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 43) + MiFloatManager.getContainer(this.floatManager).getMeasuredHeight());
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 29) + MiFloatManager.getContainer(this.floatManager).getMeasuredWidth());
        // Stays 0 when there is no container, which sends the width to the screen-width fallback.
        int containerWidth = 0;
        if (MiFloatManager.getContainer(this.floatManager) != null) {
            containerWidth = MiFloatManager.getContainer(this.floatManager).getMeasuredWidth();
        }
        // A measured container width wins, and 0 falls back to the screen width. For example, a
        // container not yet measured (0) on a 1080-wide screen gives 1080, while a measured 1000
        // gives 1000.
        this.floatManager.floatArea.width = containerWidth > 0 ? containerWidth : screenWidth;
        Logger.d(MiFloatManager.getLogTag(), StringDeobfuscator.decode(new byte[0], 47) + this.floatManager.floatArea);
        Logger.d(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[0], 11));
    }
}
