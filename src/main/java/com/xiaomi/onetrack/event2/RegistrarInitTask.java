/*
 * Runnable that calls ReceiverRegistrar.register with its stored context; the registrar reference
 * travels with it, but run uses the static method.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

/** Registers the tracker's action receiver off the main thread. */
public class RegistrarInitTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public RegistrarInitTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
