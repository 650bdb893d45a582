/*
 * Runs one background thread that delays and triggers event uploads. A single lazily created
 * instance owns a handler on that thread and registers a broadcast receiver when it is built.
 * scheduleUpload queues message 0 after an interval from UploadPolicy, unless one is already
 * pending. Message 10 checks connectivity and, if connected, replaces any pending message 0 with a
 * one-second one. Every message other than 10 runs EventUploader.uploadEvents on the handler
 * thread, so uploads run one at a time in message order.
 */
package com.xiaomi.onetrack.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger;

public class EventScheduler {
    private static final String TAG = null;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed scheduler
     * from any thread.
     */
    private static volatile EventScheduler instance;

    private SchedulerHandler handler;
    private static final int MSG_CHECK_UPLOAD = 10;

    /**
     * The field is set before the constructor body runs, so it is non-null by the time the
     * constructor registers it.
     */
    private BroadcastReceiver receiver = new SchedulerReceiver(this);

    private EventScheduler() {
        // The thread must be started before getLooper, since getLooper returns null for a thread
        // that is not alive.
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 86));
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        // A null context or a failed registration is handled inside registerReceiver and does not
        // stop construction.
        registerReceiver(AppContext.getContext());
    }

    /**
     * Returns the handler of the given instance and throws NullPointerException if scheduler is
     * null.
     */
    public static SchedulerHandler getHandler(EventScheduler scheduler) {
        return scheduler.handler;
    }

    public void scheduleUpload() {
        handler.requestSchedule(SchedulerHandler.MSG_POST);
    }

    public static EventScheduler getInstance() {
        if (instance == null) {
            synchronized (EventScheduler.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating a scheduler and its own thread.
                if (instance == null) {
                    instance = new EventScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 236));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 220),
                    StringDecryptor.decode(new byte[]{}, 81) + e);
        }
    }

    public static final class SchedulerHandler extends Handler {

        private static final int MSG_POST = 0;

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        private void scheduleMessage(int what, long delay) {
            // Removing first leaves at most one message of this code queued, and the new delay
            // replaces the old one.
            removeMessages(what);

            Logger.debug(StringDecoder.decode(new byte[]{}, 247),
                    StringDecryptor.decode(new byte[]{}, 131) + what
                    + StringDecryptor.decode(new byte[]{}, 38) + delay);
            sendEmptyMessageDelayed(what, delay);
        }

        public void requestSchedule(int what) {
            // A pending message is left as it is, so repeated requests never push its time back;
            // with a 60000 ms interval, a second request 30 s in still fires at the original time.
            if (!hasMessages(what)) {
                long delay = UploadPolicy.getInterval(what);
                Logger.debug(StringDecryptor.decode(new byte[]{}, 233),
                        StringDecryptor.decode(new byte[]{}, 127) + what + StringDecoder.decode(new byte[]{}, 9) + delay);
                scheduleMessage(what, delay);
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 171),
                        StringDecryptor.decode(new byte[]{}, 114) + what);
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Logger.debug(StringDecryptor.decode(new byte[]{}, 220),
                    StringDecoder.decode(new byte[]{}, 81) + msg.what);

            switch (msg.what) {
                case MSG_CHECK_UPLOAD:
                    boolean networkConnected = com.xiaomi.onetrack.net.NetworkUtils.isNetworkConnected();
                    Logger.debug(StringDecryptor.decode(new byte[]{}, 138),
                            StringDecoder.decode(new byte[]{}, 179) + networkConnected);
                    // Once connected, trigger an upload after one second
                    if (networkConnected) {
                        // Uses scheduleMessage rather than requestSchedule, so a longer pending
                        // upload delay is overridden instead of kept.
                        scheduleMessage(MSG_POST, 1 * 1000);
                    }
                    break;
                // Covers message 0 and every code other than 10.
                default:
                    EventUploader.uploadEvents();
                    break;
            }
        }
    }
}
