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
import app.crypto.strings.u8975u6b1au6b1au8975u77d8;
import app.crypto.strings.u8975u77d8u77d8u7e92u77d8_2;

public class RetryHandler extends Handler {
    private static final String tag = null;

    private static final int retryDelay = 15 * 1000;
    private static final int defaultRetryDelay = 5 * 1000;
    private static final int maxRetryDelay = 20 * 60 * 1000;
    private final int checkWhat = 1000;
    private final int baseDelay = defaultRetryDelay * 2;
    private final int maxDelay = maxRetryDelay;
    private int currentDelay = baseDelay;

    private AtomicBoolean registered = new AtomicBoolean(false);
    private BroadcastReceiver receiver = new RetryReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRegistered(RetryHandler handler) {
        return handler.registered;
    }

    // Doubles the check delay up to the maximum while pending retries keep failing
    private void scheduleRetry() {
        if (EventUploader.getInstance().uploadPending(2)) {
            currentDelay = baseDelay;
            Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 17),
                    u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 144));
            return;
        }
        removeMessages(checkWhat);
        currentDelay *= 2;
        if (currentDelay > maxDelay) {
            currentDelay = maxDelay;
        }
        Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 228),
                u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 8) + currentDelay);
        sendEmptyMessageDelayed(checkWhat, currentDelay);
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        if (!UploadPolicy.canUpload() || !UploadPolicy.isConnected() || UploadPolicy.getPaused()) {
            Logger.debug(u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 230),
                    u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 138) +
                    UploadPolicy.canUpload() + u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 201) + UploadPolicy.isConnected()
                    + u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 65) + UploadPolicy.getPaused());
            return;
        }
        int what = msg.what;
        if (what == checkWhat) {
            scheduleRetry();
            return;
        }

        boolean result = EventUploader.getInstance().uploadPending(what);
        Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 24),
                u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 8) + result
                + u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 164) + what);
        if (!result) {
            Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 161),
                    u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 194));
            if (!this.hasMessages(checkWhat)) {
                sendEmptyMessageDelayed(checkWhat, currentDelay);
                Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 252),
                        u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 127) + currentDelay);
            }
        }
    }

    public void scheduleMessage(int what, boolean isRightNow) {
        if (hasMessages(checkWhat)) {
            Logger.debug(u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 59),
                    u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 173) + what);
            return;
        }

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
            Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 93),
                    u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 155) +
                    what + u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 16) + interval);
            scheduleMessageDelayed(what, interval);
        }
    }

    private void registerReceiver(Context ctx) {
        if (ctx == null) {
            return;
        }

        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 148));
            ctx.registerReceiver(receiver, filter, null, this);
        }
        catch (Exception e) {
            Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 16),
                    u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 145) + e);
        }
    }

    private void scheduleMessageDelayed(int what, long delay) {
        removeMessages(what);

        Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 9),
                u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 184) + what +
                        u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 24) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void start() {
        TaskExecutor.execute(new ScheduleTask(this));
    }
}
