/*
 * Starts the owning receiver's handler and then, if the network is connected, queues the first
 * upload message for codes 0, 1 and 2 at their configured intervals.
 */
package com.xiaomi.onetrack.db;

import app.crypto.strings.StringDecryptor;

import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class StartupTask implements Runnable {
    public final RetryReceiver owner;

    public StartupTask(RetryReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The handler starts even when the network check below fails or throws.
        owner.handler.start();

        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            Logger.debug(StringDecryptor.decryptString(new byte[]{74, 58, 86, 57, 88, 60, 104, 1, 108, 9, 123}, 31),
                    StringDecryptor.decryptString(new byte[]{}, 106) + isConnected);
            if (!isConnected) {
                return;
            }

            int[] whats = {0, 1, 2};
            for (int what : whats) {

                int interval = UploadPolicy.getInterval(what);
                // Codes that are already queued are left alone, so running this again doesn't
                // reset their timers.
                if (!owner.handler.hasMessages(what)) {
                    owner.handler.sendEmptyMessageDelayed(what, interval);
                }
            }
        }
        catch (Exception e) {
            // Any failure is only logged, and codes not yet queued stay unscheduled.
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 234),
                    StringDecryptor.decryptString(new byte[]{}, 200) + e);
        }
    }
}
