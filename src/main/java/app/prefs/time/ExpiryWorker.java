/*
 * A WorkManager job that, when run, logs a warning and then, on the main thread, shows a blocking
 * dialog over whichever activity the SDK manager reports as topmost. doWork only schedules the
 * dialog and reports success at once, so the work result does not depend on whether the dialog
 * appears. Back presses and outside touches cannot dismiss the dialog, and its one clickable view
 * ends the process with System.exit.
 */
package app.prefs.time;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jh.jfdzz.mi.R;

import app.assets.LogHelper;
import app.core.app.scheduler.assets.MainThreadPoster;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringDecoder;
import app.sdk.bootstrap.SdkManager;

public class ExpiryWorker extends Worker {

    public ExpiryWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The decoded value is not used.
        StringDecoder.decryptString(new byte[]{},191);
    }

    /**
     * Static bridge that the anonymous Runnable in doWork calls, so the dialog is shown through
     * this worker instance.
     */
    public static void showDialogFor(ExpiryWorker worker, Context context) {
        worker.showDialog(context);
    }

    @NonNull
    @Override
    public Result doWork() {
        LogHelper.logWarn(StringCipher.decryptString(new byte[]{},13), StringCipher.decryptString(new byte[]{},91));
        // Dialog views must be built on the UI thread, while doWork runs on a background thread,
        // hence the post.
        MainThreadPoster.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                ExpiryWorker.showDialogFor(ExpiryWorker.this, SdkManager.getInstance().getTopActivity());
            }
        });
        return Result.success();
    }

    /**
     * Activity.isDestroyed needs API 17, which is why this method is marked for JELLY_BEAN_MR1.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context context) {
        Activity topActivity = SdkManager.getInstance().getTopActivity();
        // A Dialog cannot attach to a finishing or destroyed activity's window, so the method
        // returns without showing anything.
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        Dialog exitDialog = new Dialog(topActivity, R.style.atj);
        // The layout is inflated from the passed context while the dialog is themed on the top
        // activity; on the path from doWork both come from getTopActivity.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.s8_, null);
        TextView tvDesc = dialogView.findViewById(R.id.qb8);
        tvDesc.setText(context.getString(R.string.yrc));
        dialogView.findViewById(R.id.m0r).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1, 300);
                animator.start();
                System.exit(0);
            }
        });
        exitDialog.setContentView(dialogView);
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.show();
        // Size changes are applied after show(); the width is 80% of the screen width, e.g. 864 px
        // on a 1080 px display.
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
