/*
 * Wraps one-time startup of the MiMo mediation ad SDK behind a lazily created shared instance.
 * init either returns early when an earlier start succeeded, or builds an SDK config and passes
 * the application, app id and app label to MiMoNewSdk.init. That call's listener records the
 * outcome in the initialized flag and initCount. The static accessors that take a manager let the
 * anonymous listener read and change those fields, and each result reaches the caller's
 * InitCallback on the main thread.
 */
package ad.interstitial.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import app.assets.LogHelper;
import app.assets.MainThread;
import app.sdk.bootstrap.SdkManager;
import app.crypto.strings.StringCodec;
import app.crypto.strings.StringDecoder;
import com.device.info.DeviceInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class AdSdkManager {

    public static AdSdkManager instance;
    public boolean initialized = false;
    /**
     * Counts successful SDK start callbacks; the listener acts only while this is 0, so after the
     * first success any later success or failure callback only logs.
     */
    public int initCount;
    /**
     * Decoded once when the instance is built and put in front of each log message this class
     * writes.
     */
    public String keyPrefix = StringDecoder.decode(new byte[]{}, 45);

    public interface InitCallback {
        void onSuccess();

        void onFailed(int code);
    }

    public static int getInitCount(AdSdkManager manager) {
        return manager.initCount;
    }

    public static boolean setInitialized(AdSdkManager manager, boolean value) {
        manager.initialized = value;
        return value;
    }

    public static int incrementInitCount(AdSdkManager manager) {
        // Post-increment returns the count before the step, so the first success gets 0 back and
        // leaves initCount at 1.
        return manager.initCount++;
    }

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public static String getKeyPrefix(AdSdkManager manager) {
        return manager.keyPrefix;
    }

    public void init(final String appId, InitCallback callback) {
        // An earlier success answers the callback at once on the calling thread, without the
        // main-thread hop the listener uses below.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String tip = keyPrefix + StringDecoder.decode(new byte[]{}, 77);
            LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 92), tip);
            return;
        }
        String appName = getAppName();
        // SDK debug mode is on only when the device debug flag equals exactly 1.
        boolean debug = DeviceInfo.getDebugFlag() == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(debug).build();
        String str = null;
        boolean built = true;
        // A throwaway BaseAction is built just to read one field of its content for logging; any
        // exception clears built and skips only that log line, never the SDK start.
        try {
            BaseAction action = new BaseAction.Builder(SdkManager.getInstance().getApplication())
                    .action(StringDecoder.decode(new byte[]{}, 99))
                    .tagId("").triggerId("").build();
            str = action.mContent.optString(StringCodec.decode(new byte[]{}, 57));
        } catch (Exception e) {
            built = false;
        }
        if (built) {
            String tag = StringDecoder.decode(new byte[]{}, 157);
            try {
                LogHelper.logDebug(tag, keyPrefix + StringDecoder.decode(new byte[]{}, 120) + str);
            } catch (Exception e) {
                // ignore
            }
        }
        MiMoNewSdk.init(SdkManager.getInstance().getApplication(), appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                String msg = keyPrefix + StringDecoder.decode(new byte[]{}, 149) + code;
                LogHelper.logDebug(StringCodec.decode(new byte[]{}, 229), msg);
                // Failure resets initialized and reports the code only before any success has been
                // counted; after that it is just logged.
                if (getInitCount(AdSdkManager.this) == 0) {
                    setInitialized(AdSdkManager.this, false);
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(code);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                String msg = keyPrefix + StringDecoder.decode(new byte[]{}, 254);
                LogHelper.logDebug(StringCodec.decode(new byte[]{}, 76), msg);
                // Only the first success counts; a repeated success callback neither increments
                // again nor calls back again.
                if (getInitCount(AdSdkManager.this) == 0) {
                    incrementInitCount(AdSdkManager.this);
                    setInitialized(AdSdkManager.this, true);
                    MainThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the display label of the host package; a NameNotFoundException yields an empty string,
     * which is then handed to the SDK as the app name.
     */
    public String getAppName() {
        try {
            Context app = SdkManager.getInstance().getApplication();
            PackageManager pm = app.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(app.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
