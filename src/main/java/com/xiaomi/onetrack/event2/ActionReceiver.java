/*
 * Handles broadcasts by checking the received action against two fixed action strings and, when
 * one matches, logging a label picked by a further comparison; nothing else is done with the
 * intent or context.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action must be non-null, since equals is called on it directly.
        String action = intent.getAction();
        // Logs which of the two registered actions was received
        if (action.equals(StringDecoder.decrypt(new byte[]{}, 91))
                || action.equals(StringDecryptor.decrypt(new byte[]{}, 151))) {
            String str = action.equals(StringDecryptor.decrypt(new byte[]{}, 195)) ? StringDecryptor.decrypt(new byte[]{}, 143)
                    : StringDecoder.decrypt(new byte[]{}, 172);
            Logger.info(StringDecoder.decrypt(new byte[]{}, 23), str);
        }
    }
}
