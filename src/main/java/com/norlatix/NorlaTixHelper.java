/*
 * Adapts the MiCommplatform game SDK to the BasePayChannel contract. init reads the app key and
 * secret, registers the exit and SDK-ready callbacks, starts a CountingTask that repeats every 200
 * ms, and schedules a banner. When the CountingTask completes, its callback checks a release flag
 * and then either hides the banner or checks the top activity and starts a login. pay logs in
 * first when needed, builds a MiBuyInfo, hands it to miUniPay, maps the result code onto the
 * PaymentResponse and returns it through onPayFinish. The flags loggedIn, exitDialogShowing,
 * loginInProgress and bannerEnabled are shared by callbacks that run on SDK, main-handler and
 * worker threads.
 */
package com.norlatix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.config.ConfigReader;
import com.device.info.DeviceInfo;
import com.sdk.channel.base.BasePayChannel;
import com.talmetec.core.api.AnalyticsAgent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.model.core.CountingTask;
import app.model.core.ForegroundWatcher;
import app.model.core.ParamSigner;
import app.core.pay.TaskCallback;
import app.core.pay.order.ExitGameManager;
import app.core.pay.order.NtpClient;
import app.pay.order.PaymentResponse;
import app.core.pay.order.PayReportStore;
import app.core.pay.report.ReportRecord;
import app.core.pay.session.SessionInfo;
import app.core.pay.session.SessionStore;
import app.core.runtime.sdk.launch.LaunchConfig;
import app.sdk.bootstrap.SdkManager;
import app.core.runtime.thread.MainThread;
import app.assets.LogHelper;
import app.core.ui.view.AdViewHolder;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import lib.common.util.drawable.AssetDrawable;
import app.process.util.ProcessUtils;

public class NorlaTixHelper extends BasePayChannel {
    
    /**
     * Filled by init from NtpClient config, with one configured substring removed. It is sent as a
     * request parameter by uploadDeviceInfo.
     */
    public String appKey = null;
    /**
     * Used as the key that ParamSigner.sign applies when uploadDeviceInfo signs its parameters.
     */
    public String appSecret = null;
    /**
     * Set while a delayed onFailure from login is pending. A second login failure inside that 1000
     * ms window therefore schedules no extra callback.
     */
    public boolean loginInProgress = false;
    /**
     * Copied from MiAccountInfo on a successful login and read later by the uploadDeviceInfo
     * thread.
     */
    public String userId = null;
    public String sessionId = null;
    /**
     * Set to true only in login's success branch. It decides whether pay logs in first and whether
     * an exit request shows the SDK exit dialog.
     */
    public boolean loggedIn = false;
    /**
     * Created lazily by showBanner through AdViewHolder. It stays null until then, and hideBanner
     * then does nothing.
     */
    public FrameLayout adContainer;
    /**
     * Gates showBanner. It is cleared when the release flag is false or when verifyActivity finds
     * an unexpected activity, and set again when the flag is true.
     */
    public boolean bannerEnabled = true;
    /**
     * Single-thread pool that runs countingTask every 200 ms from init.
     */
    public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Runs the ForegroundWatcher. stopCounting shuts it down for good, and because watcher stays
     * non-null, startCounting then schedules nothing more.
     */
    public ScheduledExecutorService adScheduler = Executors.newScheduledThreadPool(1);
    /**
     * Created only once, by the first startCounting call.
     */
    public ForegroundWatcher watcher;
    /**
     * Guards checkRunnable so that a second exit request made while the exit dialog is up is
     * ignored. onExit, onResume and onDestroy clear it.
     */
    public boolean exitDialogShowing;
    /**
     * Started by init on scheduler. Its completion callback is installed by initCountingCallback
     * before the first run.
     */
    public CountingTask countingTask = new CountingTask();

    public static String serverUrl = StringDecryptor.decryptString(new byte[]{}, 192);
    public static final String SIGN_FIELD = StringDecoder.decryptString(new byte[]{}, 183);
    public static final String API_PATH = StringDecryptor.decryptString(new byte[]{}, 175);
    /**
     * Same values that getPayType and getPayAttribute return as literals.
     */
    public static final int PAY_TYPE = 106;
    public static final int PAY_ATTRIBUTE = 3;
    
    /**
     * One-shot result for login and the retry dialog. Every shown caller of onSuccess passes an
     * empty string.
     */
    public interface PayCallback {
        void onSuccess(String result);
        void onFailure(int code, String message);
    }

    /**
     * Registered with SdkManager by init. On any result it only asks countingTask to stop, and the
     * int value is ignored.
     */
    public SdkManager.IntCallback initCallback = new SdkManager.IntCallback() {
        @Override
        public void onResult(int result) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 8), StringDecoder.decryptString(new byte[]{}, 131));
            countingTask.setStopRequested(true);
        }
    };

    // Called when the game asks to exit: shows the Xiaomi exit dialog once the user is logged in
    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 242), StringDecryptor.decryptString(new byte[]{}, 84) + exitDialogShowing);
            // Drops repeated exit requests while the dialog is still open.
            if (exitDialogShowing) {
                return;
            }
            if (loggedIn) {
                exitDialogShowing = true;
                MiCommplatform.getInstance().miAppExit(SdkManager.getInstance().getTopActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 180), StringDecryptor.decryptString(new byte[]{}, 47) + code + StringDecoder.decryptString(new byte[]{}, 97) + loggedIn);
                        exitDialogShowing = false;
                        // A confirmed exit stops the watcher and then kills the app's processes.
                        // CODE_BUSY falls back to handleExit. Any other code just closes the
                        // dialog and the app keeps running.
                        if (code == MiCommplatform.EXIT_CONFIRMED) {
                            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 131), StringDecryptor.decryptString(new byte[]{}, 201));
                            stopCounting();
                            ProcessUtils.killAppProcesses(SdkManager.getInstance().getTopActivity());
                        } else if (code == MiCommplatform.CODE_BUSY) {
                            handleExit();
                        }
                    }
                });
            } else {
                // Without a login there is no SDK exit dialog, and the app goes straight to
                // handleExit.
                handleExit();
            }
        }
    };

    @Override
    public String getFeeInfoFileName() {
        return StringDecryptor.decryptString(new byte[]{}, 157);
    }

    @Override
    public boolean init(Context context) {
        if (isInited()) {
            return true;
        }
        
        this.appKey = NtpClient.getInstance().getConfig(StringDecryptor.decryptString(new byte[]{}, 247));
        this.appSecret = NtpClient.getInstance().getConfig(StringDecoder.decryptString(new byte[]{}, 236));
        // The null or empty check keeps replace from being called on a missing config value.
        if (this.appKey != null && this.appKey.length() > 0) {
            this.appKey = this.appKey.replace(StringDecoder.decryptString(new byte[]{}, 18), "");
        }
        if (this.appSecret != null && this.appSecret.length() > 0) {
            this.appSecret = this.appSecret.replace(StringDecoder.decryptString(new byte[]{}, 236), "");
        }
        
        MiCommplatform.getInstance().onUserAgreed(SdkManager.getInstance().getTopActivity());
        ExitGameManager.getInstance().setOpenExitGameCallback(checkRunnable);
        SdkManager.getInstance().setCallback(initCallback);
        initCountingCallback();
        
        // No initial delay and 200 ms between runs. The future is handed to the task along with
        // it.
        ScheduledFuture<?> future = scheduler.scheduleWithFixedDelay(countingTask, 0L, 200L, TimeUnit.MILLISECONDS);
        countingTask.setFuture(future);
        delayShowBanner();

        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clears the flag so that an exit request after the activity is rebuilt can open the
        // dialog again.
        exitDialogShowing = false;
    }
    
    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }
    
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Resuming clears the flag so the next exit request is handled again.
        if (exitDialogShowing) {
            exitDialogShowing = false;
        }
    }

    @Override
    public void pay(final Activity activity, final PaymentResponse response) {
        // Not initialized: the channel reports -2 without touching the SDK.
        if (!isInited()) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 219));
            response.setResultCode(-2);
            onPayFinish(response);
            return;
        }
        
        // A logged-in user pays at once. Otherwise login runs first, and a failed login finishes
        // the payment with result code 1.
        if (loggedIn) {
            LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 61), StringDecryptor.decryptString(new byte[]{}, 63));
            startPay(activity, response, true);
        } else if (!loggedIn) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 221), StringDecoder.decryptString(new byte[]{}, 66));
            login(activity, new PayCallback() {
                @Override
                public void onSuccess(String result) {
                    startPay(activity, response, true);
                }
                
                @Override
                public void onFailure(int code, String msg) {
                    response.setMessage(StringDecoder.decryptString(new byte[]{}, 255));
                    response.setResultCode(1);
                    onPayFinish(response);
                }
            });
        }
    }
    
    /**
     * The work is posted to the main handler because it touches views. The null check runs inside
     * the posted runnable, so it sees a container that showBanner created in the meantime.
     */
    public final void hideBanner() {
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 228), StringDecoder.decryptString(new byte[]{}, 165) + bannerEnabled + StringDecoder.decryptString(new byte[]{}, 116) + adContainer);
        MainThread.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adContainer == null) {
                    return;
                }
                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 10), StringDecryptor.decryptString(new byte[]{}, 79));
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * Idempotent while watcher is set. The watcher first runs after 8 seconds and then every
     * second.
     */
    public final void startCounting() {
        if (watcher == null) {
            watcher = new ForegroundWatcher();
            ScheduledFuture<?> watcherFuture = adScheduler.scheduleWithFixedDelay(watcher, 8L, 1L, TimeUnit.SECONDS);
            watcher.setFuture(watcherFuture);
        }
    }
    
    /**
     * Returns quietly if the watcher pool is already shut down. Otherwise it stops the watcher,
     * then calls shutdownNow, which interrupts any running tick and drops queued ones.
     */
    public final void stopCounting() {
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 85), StringDecoder.decryptString(new byte[]{}, 98));
        if (adScheduler == null || adScheduler.isShutdown()) {
            return;
        }
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 2));
        
        if (watcher != null) {
            watcher.stop(true);
        }
        
        adScheduler.shutdownNow();
    }

    /**
     * Posting through the main handler makes showBanner run on the main thread, 2000 ms after
     * init.
     */
    public final void delayShowBanner() {
        MainThread.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000L);
    }

    /**
     * Starts the watcher, logs an analytics event, then opens the SDK login. Code 0 stores the
     * session, hides the banner, sets loggedIn and calls onSuccess on the UI thread. CODE_BUSY
     * returns with no callback. Codes -102 and -12 record extra events before the shared failure
     * path. Any other non-zero code goes straight to that path. For example, two failures 300 ms
     * apart schedule only one onFailure, 1000 ms after the first one.
     */
    public final void login(final Activity activity, final PayCallback callback) {
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 210), StringDecoder.decryptString(new byte[]{}, 137));
        
        startCounting();
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 78), StringDecoder.decryptString(new byte[]{}, 151));
        AnalyticsAgent.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 148));
        
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(final int code, final MiAccountInfo info) {
                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 16), StringDecoder.decryptString(new byte[]{}, 84) + code);
                switch (code) {
                    case 0:
                        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 137), StringDecryptor.decryptString(new byte[]{}, 15));
                        reportEvent(StringDecoder.decryptString(new byte[]{}, 111), 0);
                        // The session is saved only when the account has a non-empty uid.
                        if (info != null && !TextUtils.isEmpty(info.getUid())) {
                            SessionInfo session = new SessionInfo();
                            session.setUid(info.getUid());
                            session.setNickname(info.getNikename());
                            session.setSessionId(info.getSessionId());
                            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 127), StringDecoder.decryptString(new byte[]{}, 187) + session.toString());
                            SessionStore.getInstance().save(session);
                        }
                        hideBanner();
                        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 31), StringDecryptor.decryptString(new byte[]{}, 113));
                        AnalyticsAgent.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{}, 40));
                        
                        userId = info.getUid();
                        sessionId = info.getSessionId();
                        loggedIn = true;
                        
                        // The caller's success callback always runs on the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }
                        });
                        // Called after userId, sessionId and loggedIn are set, so the upload
                        // thread reads the new values.
                        uploadDeviceInfo();
                        return;
                    case MiCommplatform.CODE_BUSY:
                        return;
                    case -102:
                        reportEvent(StringDecryptor.decryptString(new byte[]{}, 147), 1);
                        reportEvent(StringDecoder.decryptString(new byte[]{}, 218), 1);
                        break;
                    case -12:
                        reportEvent(StringDecoder.decryptString(new byte[]{}, 218), 1);
                        break;
                    default:
                        break;
                }

                // Every non-success code that reaches this point records a failure event with flag
                // 1, even when no callback follows.
                reportEvent(StringDecoder.decryptString(new byte[]{}, 181), 1);
                if (callback == null) return;
                // Collapses failures that arrive while a delayed onFailure is still queued.
                if (loginInProgress) return;
                
                loginInProgress = true;
                MainThread.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginInProgress = false;
                        // The failure message ends with the numeric SDK code.
                        callback.onFailure(code, StringDecoder.decryptString(new byte[]{}, 248) + code);
                    }
                }, 1000L);
            }
        });
    }
    
    /**
     * Queues the process kill on NtpClient first and then calls syncTime, so the kill is already
     * posted when the sync starts.
     */
    public void handleExit() {
        NtpClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ProcessUtils.killAppProcesses(SdkManager.getInstance().getTopActivity());
            }
        });
        NtpClient.getInstance().syncTime();
    }
    
    /**
     * Returns when banners are disabled, and builds the container on first use. If AdViewHolder
     * returns no container, it logs and stops. Otherwise it replaces any existing child with one
     * full-size ImageView whose click only logs.
     */
    public final void showBanner() {
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 44), StringDecoder.decryptString(new byte[]{}, 113) + bannerEnabled);
        if (!bannerEnabled) {
            return;
        }
        
        if (adContainer == null) {
            adContainer = AdViewHolder.getInstance().createContainer(StringDecryptor.decryptString(new byte[]{}, 200));
        }
        
        FrameLayout container = adContainer;
        if (container == null) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 83));
            return;
        }
        
        container.removeAllViews();
        ImageView image = new ImageView(SdkManager.getInstance().getContext());
        // -1 for both sizes is MATCH_PARENT, so the image fills the container.
        image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 194), StringDecryptor.decryptString(new byte[]{}, 105));
            }
        });
        image.setImageDrawable(new AssetDrawable(SdkManager.getInstance().getTopActivity(), StringDecoder.decryptString(new byte[]{}, 38)));
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 77), StringDecoder.decryptString(new byte[]{}, 6));
        container.addView(image);
    }

    /**
     * The record is added to the in-memory store and then saved. Flag 0 marks success, 1 failure,
     * and 2 is used when the release flag is off.
     */
    public void reportEvent(String name, int flag) {
        ReportRecord record = new ReportRecord(name, flag);
        PayReportStore.getInstance().addRecord(record);
        PayReportStore.getInstance().save(record);
    }
    
    /**
     * Runs when countingTask completes. A true release flag re-enables the banner and checks the
     * top activity, which may start a login. A false flag disables and hides the banner and
     * records an event.
     */
    public final void initCountingCallback() {
        countingTask.setCallback(new TaskCallback() {
            @Override
            public void onComplete() {
                boolean flag = ProcessUtils.checkReleaseFlag();
                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 199), StringDecryptor.decryptString(new byte[]{}, 119) + flag);
                if (flag) {
                    bannerEnabled = true;
                    Activity activity = SdkManager.getInstance().getTopActivity();
                    verifyActivity(activity);
                } else {
                    bannerEnabled = false;
                    hideBanner();
                    reportEvent(StringDecoder.decryptString(new byte[]{}, 201), 2);
                }
            }
        });
    }
    
    /**
     * True when the configured value is missing or empty, or equals one fixed string.
     * verifyActivity uses this to decide whether to prompt for login again after a failure.
     */
    public final boolean isPolicyBlocked() {
        String value = ConfigReader.readValue(StringDecoder.decryptString(new byte[]{}, 236));
        LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 191) + value);
        return TextUtils.isEmpty(value) || value.equals(StringDecryptor.decryptString(new byte[]{}, 148));
    }
    
    /**
     * The response message becomes the product code, and a null message ends the payment with -3.
     * The body becomes the order id. The extra user info joins the device model, the device id and
     * the response content with fixed separators. The count is always 1. The initialized argument
     * is not read, and the SDK call always starts with its retry allowed.
     */
    public final void startPay(final Activity activity, final PaymentResponse response, boolean initialized) {
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 105), StringDecryptor.decryptString(new byte[]{}, 97) + response);
        
        String function = response.getMessage();
        if (function == null) {
            response.setResultCode(-3);
            onPayFinish(response);
            return;
        }

        final String deviceInfo = DeviceInfo.getDeviceModel() + StringDecoder.decryptString(new byte[]{}, 225) + DeviceInfo.getDeviceId() + StringDecoder.decryptString(new byte[]{}, 77) + response.getContent();
        final MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(response.getBody());
        buyInfo.setProductCode(function);
        buyInfo.setCount(1);
        buyInfo.setCpUserInfo(deviceInfo);
        
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 247), StringDecryptor.decryptString(new byte[]{}, 220) + response.getBody());
        LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 55) + deviceInfo);
        payWithXiaomi(activity, response, buyInfo, true);
    }
    
    // Only logs in when the current activity is the expected one or the launcher activity
    public final void verifyActivity(final Activity activity) {
        // A missing or finishing activity cannot host the login UI, so nothing happens.
        if (activity == null || activity.isFinishing()) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 33), StringDecoder.decryptString(new byte[]{}, 48));
            return;
        }
        
        String expectedClass = LaunchConfig.getInstance().getMainActivityName();
        String currentClass = activity.getClass().getName();
        String launcherClass = resolveLauncherActivity(activity, activity.getPackageName());
        LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 30), StringDecoder.decryptString(new byte[]{}, 69) + expectedClass + StringDecoder.decryptString(new byte[]{}, 18) + currentClass + StringDecoder.decryptString(new byte[]{}, 119) + launcherClass);
        // Login starts only when the current activity's class matches the configured main activity
        // or the package's launcher activity. Any other activity turns the banner off.
        if (expectedClass.equals(currentClass) || launcherClass.equals(currentClass)) {
            login(activity, new PayCallback() {
                @Override
                public void onSuccess(String result) {
                    LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 251), StringDecoder.decryptString(new byte[]{}, 130) + result);
                }
                
                @Override
                public void onFailure(int code, String msg) {
                    LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 28), StringDecoder.decryptString(new byte[]{}, 63));
                    // When the policy check holds, a failed login reopens the login on the same
                    // activity, and this repeats until a login succeeds or the policy value
                    // changes.
                    if (isPolicyBlocked()) {
                        verifyActivity(activity);
                    }
                }
                
            });
        } else {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 86), StringDecoder.decryptString(new byte[]{}, 66));
            bannerEnabled = false;
            hideBanner();
        }
    }

    // Asks whether to pay again: OK answers onSuccess, cancel onFailure.
    public final void showRetryDialog(Activity activity, final PayCallback callback) {
        // The dialog cannot be cancelled, so exactly one of the two buttons completes the
        // callback. Cancel reports code -102.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess("");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFailure(-102, "");
                    }
                })
                .show();
    }

    /**
     * Sends the delivery outcome of one order to the SDK. payWithXiaomi calls it with success
     * false and the mapped code appended to the message.
     */
    public final void reportOrder(String orderId, String errorMsg, boolean success) {
        MiReportOrder reportOrder = new MiReportOrder();
        reportOrder.setCpOrderId(orderId);
        reportOrder.setDelivery(success);
        reportOrder.setErrMsg(errorMsg);
        MiCommplatform.getInstance().miReportOrder(reportOrder);
    }
    
    /**
     * Starts a new thread on every call. The query built from app key, user id and session id gets
     * a separator and the signature appended, then goes to serverUrl by POST. An empty reply ends
     * the work. Any exception, including a JSON parse error, is printed and dropped.
     */
    public final void uploadDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decryptString(new byte[]{}, 74), appKey);
                params.put(StringDecoder.decryptString(new byte[]{}, 44), userId);
                params.put(StringDecryptor.decryptString(new byte[]{}, 87), sessionId);
                
                String query = ParamSigner.buildQuery(params);
                
                try {
                    String sign = ParamSigner.sign(params, appSecret);
                    String signedData = query + StringDecoder.decryptString(new byte[]{}, 239) + sign;
                    String responseStr = httpPost(serverUrl, signedData);
                    
                    LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 190), StringDecryptor.decryptString(new byte[]{}, 196) + responseStr);
                    
                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    }
                    
                    JSONObject json = new JSONObject(responseStr);
                    
                    String eventType = StringDecoder.decryptString(new byte[]{}, 69);
                    String orderId = StringDecoder.decryptString(new byte[]{}, 36);
                    // Without a status field the status is -1, so the default event type and id
                    // are kept.
                    int statusCode = json.optInt(StringDecoder.decryptString(new byte[]{}, 205), -1);
                    // optInt with no fallback gives 0 when the field is absent, and a price of 0
                    // is left out of the event below.
                    int price = json.optInt(StringDecoder.decryptString(new byte[]{}, 184));
                    LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 203), StringDecryptor.decryptString(new byte[]{}, 227) + price);
                    
                    if (200 == statusCode) {
                        // Only a status of 200 checks the inner code. 407, 408 and 409 each pick
                        // their own event type and id pair, and any other value keeps the
                        // defaults.
                        switch (json.optInt(StringDecryptor.decryptString(new byte[]{}, 139), -1)) {
                            case 407:
                                eventType = StringDecryptor.decryptString(new byte[]{}, 234);
                                orderId = StringDecoder.decryptString(new byte[]{}, 235);
                                break;
                            case 408:
                                eventType = StringDecoder.decryptString(new byte[]{}, 64);
                                orderId = StringDecryptor.decryptString(new byte[]{}, 212);
                                break;
                            case 409:
                                eventType = StringDecoder.decryptString(new byte[]{}, 166);
                                orderId = StringDecoder.decryptString(new byte[]{}, 143);
                                break;
                            default:
                                break;
                        }
                    }
                    
                    HashMap<String, String> properties = new HashMap<String, String>();
                    properties.put(StringDecryptor.decryptString(new byte[]{}, 149), eventType);
                    properties.put(StringDecoder.decryptString(new byte[]{}, 204), orderId);
                    properties.put(StringDecryptor.decryptString(new byte[]{}, 159), StringDecoder.decryptString(new byte[]{}, 46));
                    // Only a positive price is added. For example, 600 becomes the string "600"
                    // and 0 adds no entry.
                    if (price > 0) {
                        properties.put(StringDecoder.decryptString(new byte[]{}, 96), String.valueOf(price));
                    }
                    
                    LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 204), StringDecoder.decryptString(new byte[]{}, 157));
                    AnalyticsAgent.getInstance().event(SdkManager.getInstance().getContext(), StringDecoder.decryptString(new byte[]{}, 248), properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the reply body with a fixed separator appended after each line. A non-200 status
     * gives an empty string. An exception is printed, and whatever was read before it is returned.
     * Connect and read time out after 10 seconds each.
     */
    public final String httpPost(String urlStr, String data) {
        StringBuilder builder = new StringBuilder();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 64));
            connection.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 239), StringDecryptor.decryptString(new byte[]{}, 106));
            connection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 118));
            connection.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 198), StringDecoder.decryptString(new byte[]{}, 164));
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.connect();
            
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            // DataOutputStream.writeBytes keeps only the low eight bits of each char, so the
            // posted data is written as single-byte text.
            outputStream.writeBytes(data);
            outputStream.flush();
            outputStream.close();
            
            // Only HTTP 200 bodies are read. Any other status resets the builder to empty.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StringDecoder.decryptString(new byte[]{}, 30));
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line).append(StringDecoder.decryptString(new byte[]{}, 100));
                }
            } else {
                builder = new StringBuilder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on every path, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return builder.toString();
    }
    
    /**
     * Returns null when the package is not found. Otherwise it asks PackageManager for activities
     * that match an intent built from one configured action and one category in this package, logs
     * each match, and returns the class name of the first.
     */
    public final String resolveLauncherActivity(Context context, String packageName) {
        String className = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        if (packageInfo == null) {
            return null;
        }
        
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 24), null);
        intent.addCategory(StringDecryptor.decryptString(new byte[]{}, 70));
        intent.setPackage(packageInfo.packageName);
        List<ResolveInfo> resolveActivities = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo info : resolveActivities) {
            LogHelper.logInfo(StringDecoder.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 64) + info.toString());
        }
        
        ResolveInfo resolveInfo = resolveActivities.iterator().next();
        if (resolveInfo != null) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String launcherPackage = activityInfo.packageName;
            className = activityInfo.name;
        }
        return className;
    }

    /**
     * Maps miUniPay codes onto the response. 0 reports success, sets result 0 and returns without
     * reportOrder. 522 on the first attempt switches to landscape and retries once with init
     * false. On that retry, 522 falls through to the -24006 case and becomes -2. 1 and -12 become
     * 1, CODE_BUSY keeps its own value after recording an event, and any other code becomes -3.
     * Every non-success result is reported to the SDK as undelivered and finished with the mapped
     * code.
     */
    public final void payWithXiaomi(final Activity activity, final PaymentResponse response, final MiBuyInfo buyInfo, final boolean init) {
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{19, -64, 48, -18, 113, -19, -40, -120, 104, 12, -111, 13, -31, -19, -41, 74, 9, -36}, 185), StringDecoder.decryptString(new byte[]{-18, -123, 5, 91, -17, -59, 34, -37, -41, -93, -52, -21, 110, -43}, 87) + code);
                
                switch (code) {
                    case MiCommplatform.CODE_BUSY:
                        reportEvent(StringDecoder.decryptString(new byte[]{67, 23, 50, -70, 105, 53, 100, -14, -42, -68, -95, -77, 14, 56, 125, -31, 126, 120, -103, -79, -105, -13, -44, -32, -118, -37, -107, -54, -63, -31, -112, -60, 23, -105, 28, 72, -23, -51, -37, -24, 79, -128, -11, 93, 50, -107, -7, 100, -39, -85, -103, -82, -109, -44, -117, -34, 67, -98, 25, 10, -26, -35, -56, -32}, 109), 1);
                        break;
                    case 0:
                        reportEvent(StringDecoder.decryptString(new byte[]{0, 115, 27, 93, -3, 95, 121, -57, -128, 103, -53, -76, -100, 68, -127, 119, 30, -89, -37, 86, -12, -45, -18, -59, -121, -15, 56, -44, 116, 92, -25, -44, 53, -19, 57, -77, 86, -26, 67, -88, 41, -6, 34, 30, 109, -47, -85, -41, -103, -106, 7, -63, 39, -116, -58, -30, -66, 19}, 140), 0);
                        AnalyticsAgent.getInstance().event(SdkManager.getInstance().getContext(), StringDecryptor.decryptString(new byte[]{87, -86, -103, -6, 44, -31, -105, 27, 69, -25, 123, -72, 10, 85, 72, 29, 60, -35, -7, 51, -54, -72, -51, -94, -70, -66, -63, -82, -95, 95, -29}, 2));
                        response.setMessage(StringDecryptor.decryptString(new byte[]{117, -69, -73, -120, 94, -69, -71, -17, 52, -102, 63, 115, 27, 114, -84, -48, 55, -24, -88, -108, -84, -31, 126, 110}, 28));
                        response.setResultCode(0);
                        onPayFinish(response);
                        return;
                    case 522:
                        // With init false there is no break, so control falls into the next case
                        // and the code becomes -2.
                        if (init) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            payWithXiaomi(activity, response, buyInfo, false);
                            return;
                        }
                    case -24006:
                        code = -2;
                        break;
                    case 1:
                    case -12:
                        code = 1;
                        break;
                    default:
                        code = -3;
                        break;
                }
                
                // Failed orders are reported as not delivered, with the mapped code appended to
                // the error text.
                reportOrder(buyInfo.getCpOrderId(), StringDecoder.decryptString(new byte[]{-56, 27, -118, 18, -54, 21, -3, 92, 115, -45, 72, -122, -125, 11, 12, -36, 111, -13, -102, -16, 120, -123, 103, 40}, 239) + code, false);
                
                response.setMessage(StringDecoder.decryptString(new byte[]{84, -92, -95, 91, -43, 39, 75, 119, -28, -56, 108, 102, 8, -79, -85, -73, 105, -62, 112, -9, -8, -53, 68, 37, 66, 75, 77, 31, -16, 45, -69, -69, 123, -24, 99, 63, -95, 28, -25}, 203));
                response.setResultCode(code);
                onPayFinish(response);
            }
        });
    }

    @Override
    public int getPayAttribute() {
        // Literal that matches PAY_ATTRIBUTE.
        return 3;
    }
    
    @Override
    public int getPayType() {
        // Literal that matches PAY_TYPE.
        return 106;
    }
}
