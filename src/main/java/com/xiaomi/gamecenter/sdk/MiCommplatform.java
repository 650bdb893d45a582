package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.xiaomi.gamecenter.sdk.account.MilinkAccountProps;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.entry.LoginType;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.jar.watcher.LifecycleWatcher;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import java.lang.ref.WeakReference;

/** The game-centre facade that the game calls: init, login, pay, exit dialog, order reports, reward query. */
public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    /** Code for a call made while another one is still running. */
    public static final int CODE_BUSY = -18006;
    /** Exit codes told to OnExitListner. */
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELED = 10002;
    /** The service's answer when the account on the device is no longer the one logged in. */
    public static final int CODE_USER_CHANGED = -18007;
    private static final String SDK_VERSION = "SDK_GC_1.0";
    private static final String META_APP_ID = "MiGameAppId";
    private static final String META_APP_KEY = "MiGameAppKey";
    private static final long CONNECT_WAIT_MS = 3000;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static Application sApplication;
    public static MiAppInfo appInfo;
    public static Handler MainHandler;
    public static final Object serviceLock = new Object();
    public static volatile boolean IS_LOGGED_IN;
    public static WeakReference<Activity> foregroundActivity;
    public static SdkInitResult.CrashNotice crashNotice;
    public static Activity sLoginActivity;
    public static OnLoginProcessListener sOnLoginProcessListener;

    private volatile boolean touch;
    private OnExitListner exitListener;
    private final MiOauthProvider oauthProvider = new MiOauthProvider();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return sApplication;
    }

    /** Whether the game-centre service app is installed. */
    public static boolean isSdkServiceExist(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(AppInfo.targetPackage, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The user agreed to the terms: the glue starts (app info, service link, server init, lifecycle). */
    public synchronized void onUserAgreed(Activity activity) {
        if (activity == null || sApplication != null) {
            return;
        }
        sApplication = activity.getApplication();
        MainHandler = new Handler(Looper.getMainLooper());
        appInfo = readAppInfo(sApplication);
        foregroundActivity = new WeakReference<>(activity);
        MiAntiSDK.setActivity(activity);
        MiAntiSDK.setVerifier(new AntiStateVerifier(this));
        final Context context = sApplication;
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppInfo.init(context);
            }
        });
        ServiceConnectCallback.getInstance().init(context);
        SDKConnection.getInstance().connect(context, appInfo, ServiceConnectCallback.getInstance());
        final InitTask init = new InitTask(this, appInfo, context);
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                init.run();
                oauthProvider.initListener.finishInitProcess(null, 0);
            }
        });
        AppExecutors.getInstance().workExecutor().execute(new FaultNoticeTask(this, appInfo));
        MiMsgManager.getInstance().setCallback(new MiFloatMessageListener(this, context));
        LifecycleListener lifecycle = new LifecycleListener(this);
        watchLifecycle(sApplication, lifecycle);
        lifecycle.onActivityResumed(activity);
    }

    private static MiAppInfo readAppInfo(Context context) {
        String appId = null;
        String appKey = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_APP_ID) != null) {
                appId = String.valueOf(info.metaData.get(META_APP_ID));
                appKey = info.metaData.getString(META_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // own package: always there
        }
        return new MiAppInfo(appId, appKey);
    }

    /** Hands the activities' resume/pause and the app's going to the background to the watcher. */
    private void watchLifecycle(Application application, final LifecycleWatcher watcher) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started = 1; // the agreeing activity is already started

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MiAntiSDK.setActivity(activity);
                watcher.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                watcher.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    watcher.onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        miLogin(activity, listener, null);
    }

    /**
     * Logs in: over the game-centre service when it is installed, else through the SDK's own login page
     * (with the given login parameter).
     */
    public void miLogin(final Activity activity, final OnLoginProcessListener listener, final String loginParam) {
        if (touch) {
            listener.finishLoginProcess(CODE_BUSY, null);
            return;
        }
        setTouch(true);
        sLoginActivity = activity;
        sOnLoginProcessListener = listener;
        if (isSdkServiceExist(activity)) {
            AppExecutors.getInstance().workExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    SDKConnection.getInstance().awaitConnected(CONNECT_WAIT_MS);
                    new LoginRunnable(activity, listener, LoginType.AutoFirst, loginParam).run();
                }
            });
        } else {
            SDKAccountUtil.loginParam = loginParam;
            AppExecutors.getInstance().workExecutor().execute(new LoginResultHandler(false, activity, listener));
        }
    }

    /** Pays over the game-centre service, or on the cashier page (vendor pay) when the service is not installed. */
    public void miUniPay(final Activity activity, final MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        if (touch || !SDKPaymentUtil.start()) {
            listener.finishPayProcess(CODE_BUSY);
            return;
        }
        setTouch(true);
        if (!isSdkServiceExist(activity)) {
            int callId = CallModel.add(new CashierResultHandler(activity.getPackageName(), activity, listener));
            Intent intent = new Intent(activity, com.xiaomi.gamecenter.sdk.ui.PayListActivity.class);
            intent.putExtra(com.xiaomi.gamecenter.sdk.ui.PayListActivity.EXTRA_CALL_ID, callId);
            intent.putExtra(com.xiaomi.gamecenter.sdk.ui.PayListActivity.EXTRA_ORDER, buyInfo);
            activity.startActivity(intent);
            return;
        }
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SDKConnection.getInstance().awaitConnected(CONNECT_WAIT_MS);
                new PayTask(activity, buyInfo, listener).run();
            }
        });
    }

    /**
     * Asks the player whether to leave: the confirm dialog when the game centre is there; else the
     * dialog that leads to the game centre's page, and the game is told (-18006) to exit by itself.
     */
    public void miAppExit(Activity activity, OnExitListner listener) {
        if (touch) {
            listener.onExit(CODE_BUSY);
            return;
        }
        if (!isSdkServiceExist(activity)) {
            activity.runOnUiThread(new ExitDialogTask(this, activity));
            listener.onExit(CODE_BUSY);
            return;
        }
        setTouch(true);
        exitListener = listener;
        activity.runOnUiThread(new ExitConfirmDialogTask(this, activity));
    }

    /** The exit dialog's answer, told once to the game's listener. */
    void onExitChosen(int code) {
        OnExitListner listener = exitListener;
        exitListener = null;
        if (code == EXIT_CONFIRMED) {
            AppExecutors.getInstance().workExecutor().execute(new DisconnectTask(this));
        }
        if (listener != null) {
            listener.onExit(code);
        }
    }

    public void miReportOrder(MiReportOrder order) {
        AppExecutors.getInstance().workExecutor().execute(new ReportOrderTask(this, order));
    }

    /** Asks the server whether the player has a reward waiting for this game version. */
    public void requestUserReward(RewardListener listener) throws PackageManager.NameNotFoundException {
        String packageName = sApplication.getPackageName();
        PackageInfo packageInfo = sApplication.getPackageManager().getPackageInfo(packageName, 0);
        AppExecutors.getInstance().workExecutor().execute(new RewardQueryTask(this, packageName, packageInfo, listener));
    }

    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    public boolean isTouch() {
        return touch;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public MiAccountInfo getMiAccountInfo() {
        return appInfo == null ? null : appInfo.getAccount();
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    /** The fuid the service gave the logged-in account (its uid). */
    public String getFuidFromService() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : account.getUid();
    }

    public MilinkAccountProps getMilinkAccountProps() {
        MiAccountInfo account = getMiAccountInfo();
        return account == null ? null : new MilinkAccountProps(account.getUid(), account.getSessionId());
    }

    /** Tells the player, on the screen in front, that the game centre needs attention. */
    public void sendToastMsg() {
        Activity activity = foregroundActivity == null ? null : foregroundActivity.get();
        if (activity != null && MainHandler != null) {
            MainHandler.post(new ToastMsgTask(activity));
        }
    }

    /** When the service says the account changed, the old login is dropped and the player logs in again. */
    public boolean checkUserChanged(Activity activity, int code) {
        if (code != CODE_USER_CHANGED) {
            return false;
        }
        IS_LOGGED_IN = false;
        if (appInfo != null) {
            appInfo.setAccount(null);
        }
        if (sOnLoginProcessListener != null) {
            miLogin(activity, sOnLoginProcessListener);
        }
        return true;
    }

    public void sendLogToSDKSerivce(String message) {
        Logger.i(TAG, message);
    }

    /** Reads the web user agent once the server allows the hybrid pages. */
    public static void startUAProcess(MiCommplatform platform) {
        HyUtils.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                HyUtils.userAgent = WebSettings.getDefaultUserAgent(sApplication);
            }
        });
    }

    /** Shows the crash notice in front of the game, on the main thread. */
    public static void showCrashNotice(final Activity activity, final SdkInitResult.CrashNotice notice) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                openCrashNotice(activity, com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity.class, notice);
            }
        });
    }

    public static void openCrashNotice(Activity activity, Class<? extends Activity> screen, SdkInitResult.CrashNotice notice) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity.EXTRA_MESSAGE, notice.getMessage());
        activity.startActivity(intent);
    }
}
