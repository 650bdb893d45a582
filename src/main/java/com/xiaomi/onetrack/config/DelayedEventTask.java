/*
 * Schedules delayed cloud-config fetches: when run, it walks an item array in the held JSON and
 * checks each named item. An item is scheduled when its remote integer exceeds the value
 * CloudConfigStore holds locally, CloudConfigManager allows a fetch, and the manager's flag map
 * does not mark it pending. Each scheduled name is posted to the manager's handler after a random
 * delay and marked pending in the flag map.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public final class DelayedEventTask implements Runnable {
    public final JSONObject json;

    public DelayedEventTask(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    @Override // java.lang.Runnable
    public void run() {
        Logger.debug(StringDecoder.decryptString(new byte[]{}, 227), StringDecoder.decryptString(new byte[]{}, 225));
        JSONArray items = this.json.optJSONArray(StringDecoder.decryptString(new byte[]{}, 214));
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null item yields an empty name, which the isEmpty check below skips.
                String name = item == null ? "" : item.optString(StringDecoder.decryptString(new byte[]{}, 59));
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 69), StringDecoder.decryptString(new byte[]{}, 44) + name);
                if (!TextUtils.isEmpty(name)) {
                    int remoteValue = item == null ? 0 : item.optInt(StringDecryptor.decryptString(new byte[]{}, 96));
                    int localValue = CloudConfigStore.getInstance().getIntValue(name);
                    boolean shouldFetch = CloudConfigManager.shouldFetch(name);
                    // Names absent from the flag map count as not pending.
                    boolean pending = CloudConfigManager.getFlagMap().containsKey(name) ? CloudConfigManager.getFlagMap().get(name).booleanValue() : false;
                    Logger.debug(StringDecryptor.decryptString(new byte[]{}, 173), StringDecryptor.decryptString(new byte[]{}, 156) + localValue + StringDecryptor.decryptString(new byte[]{}, 205) + remoteValue + StringDecryptor.decryptString(new byte[]{}, 76) + shouldFetch + StringDecoder.decryptString(new byte[]{}, 104) + pending);
                    // A remote value of zero or less never schedules. For example, remote 5 and
                    // local 3, with fetch allowed and nothing pending, schedules; remote 3 and
                    // local 3 does not.
                    if (remoteValue > 0 && remoteValue > localValue && shouldFetch && !pending) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = name;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 128), StringDecoder.decryptString(new byte[]{}, 102) + delay + StringDecoder.decryptString(new byte[]{}, 24));
                        // Math.random is below 1.0, so the delay runs from 0 to 1,799,999 ms. The
                        // flag is set right after posting, so later runs skip this name while it
                        // stays marked.
                        CloudConfigManager.getHandler().sendMessageDelayed(message, delay);
                        CloudConfigManager.getFlagMap().put(name, true);
                    }
                }
            }
        }
    }
}
