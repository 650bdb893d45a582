/*
 * Keeps a single registrar, created on the first init, that hands the application context to a
 * background task, and separately registers the one shared ActionReceiver for two action strings
 * on whatever context register is given.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.util.TaskExecutor;

import app.crypto.strings.StringDecryptor;

public class ReceiverRegistrar {

    /**
     * One receiver instance is shared by every register call.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private static final String TAG = StringDecryptor.decrypt(new byte[]{}, 93);

    private static ReceiverRegistrar instance = null;

    /**
     * The application context is passed on instead of the caller's, so the task keeps no reference
     * to the caller's own context.
     */
    private ReceiverRegistrar(Context context) {
        final Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new RegistrarInitTask(this, applicationContext));
    }

    public static void init(Context context) {
        // Later calls do nothing once an instance exists.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecryptor.decrypt(new byte[]{}, 25));
        intentFilter.addAction(StringDecryptor.decrypt(new byte[]{}, 126));
        context.registerReceiver(receiver, intentFilter);
    }
}
