/*
 * Keeps a single shared link to the game-centre service package. connect binds with auto-create,
 * marks the state CONNECTING, creates a one-shot latch and arms a 10-second timeout on the main
 * thread. setGameCenterSdk stores the service interface, flips the state and tells the callback.
 * Worker threads block in awaitConnected on that latch. disconnect unbinds and resets everything,
 * and the service pushes player messages back through the Binder, which hands them to the main
 * thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgEntity;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/** The link to the game-centre service: binds it, waits for the handshake, times out, disconnects. */
public class SDKConnection {
    /**
     * getConnectState reports CONNECTED from a non-null interface rather than from the state
     * field.
     */
    public static final int CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int DISCONNECTED = -1;
    public static final int MSG_PUSH = 1;
    private static final long CONNECT_TIMEOUT_MS = 10000;
    private static final SDKConnection INSTANCE = new SDKConnection();

    /**
     * Timeouts, failure callbacks and pushed messages all run through this handler on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** What the service calls back: MSG_PUSH carries a message for the player (marquee, red dot, toast). */
    private final IBinder serviceCallback = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Codes other than MSG_PUSH get the Binder's default handling.
            if (code != MSG_PUSH) {
                return super.onTransact(code, data, reply, flags);
            }
            // A string and then two ints are read in that order, which must match how the sender
            // wrote them; a nonzero int becomes true.
            final MiMsgEntity message = new MiMsgEntity(data.readString(), data.readInt() != 0, data.readInt() != 0);
            // onTransact runs on a binder thread, so the message is posted to the main thread
            // before MiMsgManager sees it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MiMsgManager.getInstance().onMessage(message);
                }
            });
            return true;
        }
    };
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // This records that the timeout already fired, so a later cancelConnectTimeout knows
            // to send onTimeoutCanceled.
            timedOut = true;
            Logger.e(MiCommplatform.TAG, "service connect timed out");
            if (callback != null) {
                callback.onTimeout();
            }
        }
    };
    private Context context;
    private MiAppInfo appInfo;
    private Callback callback;
    private String clientId;
    private CountDownLatch connectLatch;
    private SdkServiceConnection serviceConnection;
    private volatile IGameCenterSDK gameCenterSdk;
    private volatile int state = DISCONNECTED;
    private volatile boolean timedOut;
    private ErrorInfo lastError;

    /** Told how the link to the service goes. */
    public interface Callback {
        void connected(IGameCenterSDK sdk);

        void onTimeout();

        void onTimeoutCanceled();

        void onConnectFailed();
    }

    public static SDKConnection getInstance() {
        return INSTANCE;
    }

    /** Binds the game-centre service; the handshake runs in SdkServiceConnection, then the callback hears. */
    public synchronized boolean connect(Context context, MiAppInfo appInfo, Callback callback) {
        // While CONNECTING or CONNECTED the call returns true without rebinding, and the callback
        // and app info from the first call are kept.
        if (state != DISCONNECTED) {
            return true;
        }
        try {
            // If the service package is missing, the call returns false and the state stays
            // DISCONNECTED.
            context.getPackageManager().getPackageInfo(AppInfo.targetPackage, 0);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        // The application context is kept so the binding and later unbind do not depend on the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.appInfo = appInfo;
        this.callback = callback;
        this.clientId = UUID.randomUUID().toString();
        // Each attempt gets a fresh latch, and awaitConnected waits on whichever latch is current.
        this.connectLatch = new CountDownLatch(1);
        this.timedOut = false;
        Intent intent = new Intent();
        intent.setPackage(AppInfo.targetPackage);
        serviceConnection = new SdkServiceConnection(this);
        // The state is set before binding so that getConnectState reports CONNECTING while the
        // bind is pending.
        state = CONNECTING;
        boolean bound;
        try {
            bound = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            state = DISCONNECTED;
            // Releasing the latch on a failed bind lets waiters return at once;
            // awaitConnected(3000) returns false immediately instead of after 3 s.
            connectLatch.countDown();
            return false;
        }
        // The timeout is armed only after a successful bind.
        handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        return true;
    }

    /** Waits up to the given time for the handshake; true when the service is linked. */
    public boolean awaitConnected(long millis) {
        // The latch is null if connect never ran, in which case the current state is returned
        // without waiting. If the latch is not released within the given time, the wait ends and
        // the result depends only on whether the interface is set.
        CountDownLatch latch = connectLatch;
        try {
            if (latch != null) {
                latch.await(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the caller's thread can still see it.
            Thread.currentThread().interrupt();
        }
        return getConnectState() == CONNECTED;
    }

    public static int getConnectState() {
        return INSTANCE.gameCenterSdk != null ? CONNECTED : INSTANCE.state == CONNECTING ? CONNECTING : DISCONNECTED;
    }

    public static int getServiceVersionCode(Context context, String packageName) {
        return AppInfo.getPackageVersionCode(context, packageName);
    }

    public static void setGameCenterSdk(SDKConnection connection, IGameCenterSDK sdk) {
        connection.gameCenterSdk = sdk;
        // The state follows the interface: null means DISCONNECTED, and the callback hears only
        // about a non-null interface.
        connection.state = sdk == null ? DISCONNECTED : CONNECTED;
        if (sdk != null && connection.callback != null) {
            connection.callback.connected(sdk);
        }
    }

    public static IGameCenterSDK getGameCenterSdk() {
        return INSTANCE.gameCenterSdk;
    }

    public static Context getContext(SDKConnection c) {
        return c.context;
    }

    public static MiAppInfo getAppInfo(SDKConnection c) {
        return c.appInfo;
    }

    public static String getClientId(SDKConnection c) {
        return c.clientId;
    }

    public static IBinder getCallback(SDKConnection c) {
        return c.serviceCallback;
    }

    public static CountDownLatch getConnectLatch(SDKConnection c) {
        return c.connectLatch;
    }

    /** The handshake failed: unbind and tell the callback, on the main thread. */
    public static void handleConnectFailure(final SDKConnection c) {
        // disconnect and onConnectFailed run on the main thread, in that order, whatever thread
        // reported the failure.
        c.handler.post(new Runnable() {
            @Override
            public void run() {
                c.disconnect();
                if (c.callback != null) {
                    c.callback.onConnectFailed();
                }
            }
        });
    }

    public synchronized void disconnect() {
        // Removing the timeout stops it from firing after the link is torn down.
        handler.removeCallbacks(timeoutTask);
        if (serviceConnection != null && context != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is no longer
                // registered.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
                // not bound any more
            }
        }
        serviceConnection = null;
        gameCenterSdk = null;
        state = DISCONNECTED;
    }

    /** The service answered: stop the timeout, and take back its dialog if it already showed. */
    public void cancelConnectTimeout() {
        handler.removeCallbacks(timeoutTask);
        // onTimeoutCanceled is sent only if the timeout already fired, and clearing timedOut keeps
        // it to once per timeout.
        if (timedOut && callback != null) {
            timedOut = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTimeoutCanceled();
                }
            });
        }
    }

    public void reportConnectError(ErrorInfo errorInfo) {
        lastError = errorInfo;
        Logger.e(MiCommplatform.TAG, "service connect error " + errorInfo.getCode() + " " + errorInfo.getMessage());
        // An error is tracked as number 4001 with its code as the step; a refusal, for example,
        // gives step "2".
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(4001).step(String.valueOf(errorInfo.getCode())).build());
    }

    public void onUnknownConnectError() {
        reportConnectError(new ErrorInfo(-1, null));
    }

    public void onConnectRefused() {
        reportConnectError(new ErrorInfo(2, null));
    }

    public ErrorInfo getLastError() {
        return lastError;
    }

    /** A login went through: the link is in use, so a pending timeout no longer applies. */
    public void onAccountLogin() {
        handler.removeCallbacks(timeoutTask);
    }

    /** The game left the screen: a timeout now would show its dialog on a paused activity, so stop it. */
    public void onActivityPaused() {
        // Only a pending connect has a timeout to drop. Within this class only connect arms it, so
        // it is not re-armed on resume.
        if (state == CONNECTING) {
            handler.removeCallbacks(timeoutTask);
        }
    }
}
