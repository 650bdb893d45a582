/*
 * Runs on receipt of a broadcast Intent: when the Intent's action equals either of two action
 * strings, it logs, asks EventUploader to dispatch pending events at a priority chosen from the
 * action, and then has EventScheduler schedule the next upload. Any other action is ignored.
 */
package com.xiaomi.onetrack.db;

import android.content.Intent;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import com.xiaomi.onetrack.task.EventScheduler;
import com.xiaomi.onetrack.util.Logger;

public class ActionReceiverTask implements Runnable {
    public final Intent intent;
    public final ActionDispatcher receiver;

    public ActionReceiverTask(ActionDispatcher receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = this.intent.getAction();
        if (action.equals(StringDecoder.decryptString(new byte[]{}, 108)) || action.equals(StringDecoder.decryptString(new byte[]{}, 53))) {
            Logger.info(StringDecryptor.decryptString(new byte[]{}, 0), StringDecoder.decryptString(new byte[]{}, 107));
            // Priority is 0 only when the action equals the string compared here, otherwise 2; the
            // false flag is passed unchanged to dispatch.
            int priority = action.equals(StringDecoder.decryptString(new byte[]{}, 247)) ? 0 : 2;
            EventUploader.getInstance().dispatch(priority, false);
            EventScheduler.getInstance().scheduleUpload();
        }
    }
}
