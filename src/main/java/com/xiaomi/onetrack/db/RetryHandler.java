/*
 * Schedules uploads of pending events on a looper and backs off while they fail. Each message code
 * other than checkWhat asks EventUploader to upload pending events for that code, and
 * scheduleMessage queues such requests either at once or after UploadPolicy's interval for that
 * code. When an upload fails, handleMessage starts a check loop on checkWhat whose delay, kept in
 * currentDelay, doubles on each failed round. While that check is queued, scheduleMessage drops
 * new requests. The constructor registers a broadcast receiver whose callbacks run on this
 * handler's looper.
 */
package com.xiaomi.onetrack.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import app.crypto.strings.StringDecryptor;

public class RetryHandler extends Handler {
    private static final String tag = null;

    private static final int retryDelay = 15 * 1000;
    private static final int defaultRetryDelay = 5 * 1000;
    private static final int maxRetryDelay = 20 * 60 * 1000;
    private final int checkWhat = 1000;
    private final int baseDelay = defaultRetryDelay * 2;
    private final int maxDelay = maxRetryDelay;
    /**
     * Starts at 10 000 ms. Each failed check doubles it (20 000, 40 000, and so on) up to the 1
     * 200 000 ms cap, and a successful check resets it.
     */
    private int currentDelay = baseDelay;

    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver receiver = new RetryReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the flag object itself, so callers read and set the same registration state that the
     * handler holds.
     */
    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    // Doubles the check delay up to the maximum while pending retries keep failing
    private void scheduleRetry() {
        // A check retries only code 2. On success no new check message is queued, so the back-off
        // loop ends.
        if (EventUploader.getInstance().uploadPending(2)) {
            currentDelay = baseDelay;
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 17),
                    StringDecryptor.decryptString(new byte[]{}, 144));
            return;
        }
        // Clears any other queued check so that only one is pending at a time.
        removeMessages(checkWhat);
        currentDelay *= 2;
        if (currentDelay > maxDelay) {
            currentDelay = maxDelay;
        }
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 228),
                StringDecryptor.decryptString(new byte[]{}, 8) + currentDelay);
        sendEmptyMessageDelayed(checkWhat, currentDelay);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        // Messages that arrive while uploading is disallowed, offline or paused are dropped rather
        // than requeued, so a running check loop also stops here.
        if (!UploadPolicy.canUpload() || !UploadPolicy.isConnected() || UploadPolicy.getPaused()) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 230),
                    StringDecryptor.decryptString(new byte[]{}, 138) +
                    UploadPolicy.canUpload() + StringDecryptor.decryptString(new byte[]{}, 201) + UploadPolicy.isConnected()
                    + StringDecryptor.decryptString(new byte[]{}, 65) + UploadPolicy.getPaused());
            return;
        }
        int what = msg.what;
        if (what == checkWhat) {
            scheduleRetry();
            return;
        }

        boolean result = EventUploader.getInstance().uploadPending(what);
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 24),
                StringDecryptor.decryptString(new byte[]{}, 8) + result
                + StringDecryptor.decryptString(new byte[]{}, 164) + what);
        if (!result) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 161),
                    StringDecryptor.decryptString(new byte[]{}, 194));
            // Starts the back-off loop only once. A check that is already queued keeps its current
            // delay.
            if (!this.hasMessages(checkWhat)) {
                sendEmptyMessageDelayed(checkWhat, currentDelay);
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 252),
                        StringDecryptor.decryptString(new byte[]{}, 127) + currentDelay);
            }
        }
    }

    public void scheduleMessage(int what, boolean isRightNow) {
        // While a back-off check is queued, new upload requests are ignored so they cannot run
        // ahead of it.
        if (hasMessages(checkWhat)) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 59),
                    StringDecryptor.decryptString(new byte[]{}, 173) + what);
            return;
        }

        // An immediate request replaces a queued one. Otherwise a message already queued keeps its
        // earlier time and the new request is dropped.
        if (isRightNow) {
            removeMessages(what);
        }

        if (!hasMessages(what)) {
            long interval;
            if (isRightNow) {
                interval = 0L;
            } else {
                interval = UploadPolicy.getInterval(what);
            }
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 93),
                    StringDecryptor.decryptString(new byte[]{}, 155) +
                    what + StringDecryptor.decryptString(new byte[]{}, 16) + interval);
            scheduleMessageDelayed(what, interval);
        }
    }

    private void registerReceiver(Context ctx) {
        if (ctx == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecryptor.decryptString(new byte[]{}, 148));
            // Passing this handler makes the receiver run on its looper, the same thread as
            // handleMessage.
            ctx.registerReceiver(receiver, filter, null, this);
        }
        catch (Exception e) {
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 16),
                    StringDecryptor.decryptString(new byte[]{}, 145) + e);
        }
    }

    private void scheduleMessageDelayed(int what, long delay) {
        // Removing first guarantees a single queued message per code.
        removeMessages(what);

        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 9),
                StringDecryptor.decryptString(new byte[]{}, 184) + what +
                        StringDecryptor.decryptString(new byte[]{}, 24) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void start() {
        // Hands a ScheduleTask bound to this handler to TaskExecutor.
        TaskExecutor.execute(new ScheduleTask(this));
    }
}
