/*
 * Feeds activity and app lifecycle events into the SDK's float window, message and connection
 * managers. On resume it records the activity as the weak foreground reference that InitTask
 * reads, and reopens a stored crash notice with status 1 over any activity except one excluded by
 * local class name. On pause it notifies PauseNotifier, SDKConnection and the float manager. On
 * going to background it detaches MiAntiSDK's activity, clears SDK messages, tells the float
 * manager and dismisses the float menu.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.SDKMessageManager;

import java.lang.ref.WeakReference;

import app.crypto.strings.StringDecryptor;

public class LifecycleListener implements com.xiaomi.gamecenter.sdk.jar.watcher.LifecycleWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public LifecycleListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 197, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        MiFloatManager.getInstance().onActivityResumed(activity);
        MiMsgManager.getInstance().onActivityResumed(activity);
        // A WeakReference lets the activity be collected after it is destroyed even though it is
        // held here.
        MiCommplatform.foregroundActivity = new WeakReference<>(activity);

        // One activity, matched by its local class name, is skipped, so the notice is not opened
        // over that activity again.
        if (!activity.getLocalClassName().equals(StringDecryptor.decryptString(new byte[]{}, 88)) &&
                MiCommplatform.crashNotice != null && MiCommplatform.crashNotice.getStatus() == 1) {
            MiCommplatform.openCrashNotice(activity, ForceInterceptActivity.class, MiCommplatform.crashNotice);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 198, new Class[]{Activity.class}, void.class).isSupported) {
            return;
        }
        PauseNotifier.getInstance().onPause();
        SDKConnection.getInstance().onActivityPaused();
        MiFloatManager.getInstance().onActivityPaused();
    }

    @Override
    public void onAppBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], void.class).isSupported) {
            return;
        }
        // Passing null detaches MiAntiSDK from any activity while the app is in the background.
        MiAntiSDK.setActivity(null);
        SDKMessageManager.getInstance().clear();
        MiFloatManager.getInstance().onAppBackground();
        FloatMenuManager.getInstance().dismiss();
    }

    /**
     * Watch start and stop callbacks are ignored.
     */
    @Override
    public void onWatchStart(String name) {
    }

    @Override
    public void onWatchStop(String name) {
    }
}
