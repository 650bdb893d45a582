package com.xiaomi.onetrack.db;

import app.crypto.strings.u8975u6b1au6b1au8975u77d8;
import app.crypto.strings.u8975u77d8u77d8u7e92u77d8_2;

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
        owner.handler.start();

        try {
            boolean isConnected = NetworkUtils.isNetworkConnected();
            Logger.debug(u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{74, 58, 86, 57, 88, 60, 104, 1, 108, 9, 123}, 31),
                    u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 106) + isConnected);
            if (!isConnected) {
                return;
            }

            int[] whats = {0, 1, 2};
            for (int what : whats) {

                int interval = UploadPolicy.getInterval(what);
                if (!owner.handler.hasMessages(what)) {
                    owner.handler.sendEmptyMessageDelayed(what, interval);
                }
            }
        }
        catch (Exception e) {
            Logger.debug(u8975u6b1au6b1au8975u77d8.襵欚欚襵矘(new byte[]{}, 234),
                    u8975u77d8u77d8u7e92u77d8_2.襵欚欚襵矘(new byte[]{}, 200) + e);
        }
    }
}
