/*
 * Reacts to the game-centre service link: on connect it tells the service whether the game runs
 * the anti-addiction rules and heartbeat reports, on a timeout it shows a wait, retry and page
 * dialog, when that timeout is cancelled it hides the dialog, and on failure it shows a quit and
 * page dialog. One shared instance serves as SDKConnection's callback, so every connection attempt
 * shares the stored application context and the timeout dialog. init must run before a connect,
 * because applyAntiSettings reads the stored context. Dialogs open on MiAntiSDK's activity in
 * front and are skipped when there is none.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.xiaomi.gamecenter.sdk.anti.MiAntiConstants;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class ServiceConnectCallback implements SDKConnection.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly with the class; the private constructor keeps it the only instance.
     */
    private static final ServiceConnectCallback INSTANCE = new ServiceConnectCallback();
    /**
     * Built on the first timeout that finds an activity, then reused: later timeouts show it
     * again, and onTimeoutCanceled hides it without dropping it.
     */
    private AlertDialog timeoutDialog;
    /**
     * The application context from init; it stays null until init runs.
     */
    private Context context;


    private ServiceConnectCallback() {
    }


    public static ServiceConnectCallback getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (PatchProxy.a(new Object[]{context}, this, changeQuickRedirect, false, 292, new Class[]{Context.class}, Void.TYPE).a) {
            return;
        }
        // Keeps the application context rather than the caller's, so this process-long singleton
        // holds no activity; a null argument throws here.
        this.context = context.getApplicationContext();
    }


    public void applyAntiSettings(IGameCenterSDK service) {
        // A null service makes the call a no-op.
        if (PatchProxy.a(new Object[]{service}, this, changeQuickRedirect, false, 297, new Class[]{IGameCenterSDK.class}, Void.TYPE).a || service == null) {
            return;
        }
        try {
            Logger.e(StringDecoder.decryptString(new byte[]{}, 149) + MiAntiConstants.antiEnabled);
            // A version of 0 or less means not yet known, so it is looked up and cached in the
            // static; a lookup that again gives 0 or less is repeated on the next call.
            if (MiAppInfo.sServiceVerCode <= 0) {
                MiAppInfo.sServiceVerCode = SDKConnection.getServiceVersionCode(this.context, AppInfo.targetPackage);
            }
            String packageName = this.context.getPackageName();
            // Service versions above 6010100 receive both states; older ones are only told when MiAntiConstants.antiEnabled is set
            if (MiAppInfo.sServiceVerCode > 6010100) {
                service.disableAnti(packageName, !MiAntiConstants.antiEnabled);
                if (MiAppInfo.sServiceVerCode >= 7000500) {
                    if (!MiAntiConstants.antiEnabled) {
                        // The flag is only ever cleared here, never set back to true, so once a
                        // connect sees antiEnabled false the game's heartbeat stays off.
                        HeartBeatTimeReporter.reportEnabled = false;
                    }
                    service.disableHeartBeatReport(packageName, !MiAntiConstants.antiEnabled);
                    return;
                }
                return;
            }
            // When antiEnabled is false on an older service, clearing the local heartbeat flag is
            // the only change made.
            if (MiAntiConstants.antiEnabled) {
                service.disableAnti(packageName, false);
                if (MiAppInfo.sServiceVerCode >= 7000500) {
                    service.disableHeartBeatReport(packageName, false);
                }
            } else {
                HeartBeatTimeReporter.reportEnabled = false;
            }
        } catch (RemoteException e) {
            // A RemoteException from any service call ends the method after logging; calls that
            // already went through stay applied, and other exceptions are not caught.
            Logger.e(StringDecoder.decryptString(new byte[]{}, 218));
        }
    }

    @Override
    public void connected(IGameCenterSDK service) {
        if (PatchProxy.a(new Object[]{service}, this, changeQuickRedirect, false, 293, new Class[]{IGameCenterSDK.class}, Void.TYPE).a) {
            return;
        }
        // Runs on every connect, including reconnects from the retry button, so the service hears
        // the current switches each time.
        applyAntiSettings(service);
    }


    @Override
    public void onTimeout() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], Void.TYPE).a) {
            return;
        }
        showTimeoutDialog();
    }

    @Override
    public void onTimeoutCanceled() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 295, new Class[0], Void.TYPE).a) {
            return;
        }
        dismissTimeoutDialog();
    }


    @Override
    public void onConnectFailed() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], Void.TYPE).a) {
            return;
        }
        showConnectFailedDialog();
    }


    private void showTimeoutDialog() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 298, new Class[0], Void.TYPE).a) {
            return;
        }
        MiCommplatform.getInstance().setTouch(false);
        if (this.timeoutDialog == null) {
            Logger.e(StringDecryptor.decryptString(new byte[]{}, 30));
            // Without an activity the method returns with the field still null, so the next
            // timeout tries to build the dialog again.
            if (MiAntiSDK.getActivity() == null) {
                return;
            }
            final Activity activity = MiAntiSDK.getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecryptor.decryptString(new byte[]{}, 234)), null);
            Button waitButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecryptor.decryptString(new byte[]{}, 164)));
            Button retryButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decryptString(new byte[]{}, 189)));
            Button pageButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecryptor.decryptString(new byte[]{}, 150)));
            final AlertDialog dialog = builder.create();
            this.timeoutDialog = dialog;
            dialog.show();
            // The custom view is set after show(), because AlertDialog installs its own layout
            // when it is first shown and would replace a view set earlier.
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The back key and outside taps cannot close it; only its buttons do.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // The wait and retry buttons get the dialog so they can dismiss it; the page button
            // gets the activity to start the page from.
            waitButton.setOnClickListener(new TimeoutWaitClickListener(this, dialog));
            retryButton.setOnClickListener(new TimeoutRetryClickListener(this, dialog));
            pageButton.setOnClickListener(new TimeoutPageClickListener(this, activity));
            return;
        }
        // A dialog already built is only shown again if hidden, so repeated timeouts never stack
        // dialogs.
        if (!this.timeoutDialog.isShowing()) {
            this.timeoutDialog.show();
        }
    }


    public void dismissTimeoutDialog() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 299, new Class[0], Void.TYPE).a) {
            return;
        }
        AlertDialog alertDialog = this.timeoutDialog;
        // Safe to call before the first timeout; the dialog is kept for reuse rather than cleared.
        if (alertDialog != null && alertDialog.isShowing()) {
            this.timeoutDialog.dismiss();
        }
    }

    public void showConnectFailedDialog() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 300, new Class[0], Void.TYPE).a) {
            return;
        }
        // Unlike the timeout dialog, each call builds a new dialog and keeps no reference, so two
        // failures give two dialogs and only their own buttons can close them.
        if (MiAntiSDK.getActivity() == null) {
            return;
        }
        final Activity activity = MiAntiSDK.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, StringDecryptor.decryptString(new byte[]{}, 102)), null);
        Button quitButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecryptor.decryptString(new byte[]{}, 149)));
        Button pageButton = view.findViewById(ResourceUtils.getViewId(activity, StringDecoder.decryptString(new byte[]{}, 72)));
        final AlertDialog dialog = builder.create();
        // Same order as the timeout dialog: show first, then set the custom view on the window.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        quitButton.setOnClickListener(new FailureQuitClickListener(this, activity, dialog));
        pageButton.setOnClickListener(new FailurePageClickListener(this, activity));
    }
}
