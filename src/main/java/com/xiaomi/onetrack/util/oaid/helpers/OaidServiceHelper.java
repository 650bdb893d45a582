/*
 * Reads an OAID by binding a device service found by its action, asking it once through a
 * caller-given Query, and unbinding it. getOaid and queryIdentifier differ only in the action name
 * and in the proxy they wrap around the binder. Both go through query, which waits on a one-slot
 * queue that the connection callback fills. A call on the main thread, no matching service, a
 * refused bind, a timeout, a throwing ask or a null answer each give the empty text.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidService;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the OAID from the device's OAID service (IOaidService): the service that answers the interface's
 * name as its action is bound, asked once and unbound. Empty when the device has none.
 */
public class OaidServiceHelper {
    private static final String TAG = "OaidServiceHelper";
    private static final long BIND_TIMEOUT_MS = 3000;

    public String getOaid(Context context) {
        return query(context, IOaidService.class.getName(), binder -> new IOaidService.Proxy(binder).getOaid());
    }

    public static String queryIdentifier(Context context, String action) {
        return query(context, action, binder -> IIdentifierService.Stub.asInterface(binder).getOaid());
    }

    /**
     * The one call made on the bound service; it may throw, and query turns any exception into the
     * empty text.
     */
    interface Query {
        String ask(IBinder binder) throws Exception;
    }

    /** Binds the service that handles the action, asks it, unbinds; empty on any failure. Not on the main thread. */
    static String query(Context context, String action, Query query) {
        // The binder is handed over by a connection callback that Android delivers on the main
        // thread, so waiting for it there would block that callback until the timeout; the main
        // thread gets the empty text at once instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(action), 0);
        if (services == null || services.isEmpty()) {
            return "";
        }
        // When several services answer the action, the first one the package manager lists is
        // bound, addressed explicitly by its package and class.
        Intent intent = new Intent(action).setClassName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
        // Capacity 1: a second connection callback is dropped by offer instead of blocking.
        LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return "";
            }
            try {
                // Waits at most 3000 ms; a null binder means the service never connected and gives
                // the empty text.
                IBinder binder = binders.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                String result = binder == null ? null : query.ask(binder);
                return result == null ? "" : result;
            } finally {
                // Once the bind has succeeded, the service is unbound whether the ask returned or
                // threw.
                context.unbindService(connection);
            }
        } catch (Exception e) {
            // Bind, wait and ask failures are caught alike, logged with the action, and turned
            // into the empty text.
            Logger.warn(TAG, action + ": " + e);
            return "";
        }
    }
}
