/*
 * Decides whether and when uploads happen. canUpload needs both key strings and a device that is
 * not blocked, the paused flag is guarded by the class lock, and getInterval turns a level into a
 * wait in milliseconds from the global config.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.security.KeyConfig;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.Logger;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class UploadPolicy {
    private static String TAG = StringDecoder.decryptString(new byte[]{}, 0xd6);
    private static volatile boolean enabled = true;
    private static volatile boolean paused = false;

    public static boolean canUpload() {
        boolean canUpload = false;
        try {
            KeyConfig keyPair = KeyConfig.getInstance();
            String[] keyString = keyPair.getKeys();
            // Any exception here, including one from KeyConfig, is caught below and leaves
            // canUpload false.
            boolean canUploadData = !TextUtils.isEmpty(keyString[0]) && !TextUtils.isEmpty(keyString[1]);
            boolean isDeviceBlock = DeviceStateUtil.isDisabled(TAG);
            canUpload = canUploadData && !isDeviceBlock;
        } catch (Exception e) {
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 0x3d), e);
        }
        return canUpload;
    }

    public static synchronized boolean getPaused() {
        return paused;
    }

    public static boolean isConnected() {
        return NetworkUtils.isNetworkConnected();
    }

    public static int getInterval(int level) {

        int maxDuration = 60000; // one min

        if (Logger.debugEnabled) {
            Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 0x42));
            // In debug mode the wait is 0, so events go out without delay.
            return 0;
        }
        try {
            // Levels sit one below the config keys: level 0 reads key 1, which is 1000 ms with the
            // defaults. A missing key gives null, whose unboxing throws and keeps the 60000 ms
            // fallback.
            maxDuration = GlobalConfigManager.getIntervals().get(level + 1);
        } catch (Exception ignored) {

        }
        Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 0x56) + maxDuration);
        return maxDuration;
    }


    public static synchronized void setPaused(boolean paused) {
        UploadPolicy.paused = paused;
    }


}
