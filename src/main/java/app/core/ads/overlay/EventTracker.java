/*
 * Counts ad-overlay events and reports usage milestones, bursts and per-minute overflow through
 * two reporting back ends, all through one shared instance. recordEvent is the main entry: it
 * bumps the call and match counters, checks a nine-entry timestamp window, lets reportCounters
 * fire milestone events, then marks a 16-slot ring buffer that storeEvent also writes to. Both
 * ring-buffer methods lock on recentSlots, and only they touch slotIndex and flaggedCount, apart
 * from resetting them. trackRateLimited keeps its own one-minute window in windowStart and
 * windowCount. Every outgoing event passes through sendEvent, usually by way of track.
 */
package app.core.ads.overlay;

import android.text.TextUtils;

import app.assets.LogHelper;
import app.core.cache.task.singleton.Singleton;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import com.talmetec.EventReporter;
import com.device.info.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventTracker extends Singleton {
    public static final EventTracker instance;
    public int slotIndex = 0;
    public long windowStart = 0;
    public int flaggedCount = 0;
    public int matchCount = 0;
    public int callCount = 0;
    public int windowCount = 0;
    public final int[] recentSlots = new int[16];
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    static {
        // Built once when the class initialises; getInstance hands back this same object, so all
        // callers share its counters.
        instance = new EventTracker();
    }

    /**
     * Fires only when a counter equals a milestone exactly. callCount and matchCount only ever
     * increase, in recordEvent, which calls this after each increment, so each milestone is sent
     * at most once. Example: the 20th call sends one event and the 21st sends nothing.
     */
    public void reportCounters() {
        String str;
        int calls = this.callCount;
        if (calls != 20) {
            if (calls != 30) {
                if (calls != 40) {
                    if (calls == 50) {
                        str = StringDecoder.decryptString(new byte[]{}, 149);
                        track(str);
                    }
                } else {
                    str = StringDecoder.decryptString(new byte[]{}, 185);
                    track(str);
                }
            } else {
                str = StringDecoder.decryptString(new byte[]{}, 194);
                track(str);
            }
        } else {
            str = StringDecryptor.decryptString(new byte[]{}, 137);
            track(str);
        }
        // The match milestones are checked separately, so a single call can send two events.
        int matches = this.matchCount;
        if (matches != 10) {
            if (matches != 20) {
                if (matches != 30) {
                    return;
                }
                str = StringDecryptor.decryptString(new byte[]{}, 177);
            } else {
                str = StringDecoder.decryptString(new byte[]{}, 227);
            }
        } else {
            str = StringDecryptor.decryptString(new byte[]{}, 249);
        }
        track(str);
    }

    /**
     * Null or empty names are rejected. Otherwise the name is lowercased and rejected if it
     * contains any of three fixed substrings, so the filter ignores case.
     */
    public final boolean isTrackable(String event) {
        boolean trackable = true;
        if (TextUtils.isEmpty(event)) {
            return false;
        }
        String lowerCase = event.toLowerCase();
        if (lowerCase.contains(StringDecoder.decryptString(new byte[]{}, 131)) || lowerCase.contains(StringDecryptor.decryptString(new byte[]{}, 178)) || lowerCase.contains(StringDecoder.decryptString(new byte[]{}, 157))) {
            trackable = false;
        }
        return trackable;
    }

    public final void sendSummary() {
        String str;
        str = StringDecryptor.decryptString(new byte[]{}, 41);
        track(str);
        String tag = StringDecryptor.decryptString(new byte[]{}, 130);
        LogHelper.logWarn(tag, StringDecoder.decryptString(new byte[]{}, 6));
    }

    public final void sendLimitNotice() {
        String str;
        str = StringDecryptor.decryptString(new byte[]{}, 142);
        track(str);
        String tag = StringDecoder.decryptString(new byte[]{}, 241);
        LogHelper.logWarn(tag, StringDecoder.decryptString(new byte[]{}, 1));
    }

    public void sendParams(Map<String, String> map) {
        String tag;
        sendEvent(StringDecryptor.decryptString(new byte[]{}, 120), map);
        tag = StringDecoder.decryptString(new byte[]{}, 52);
        LogHelper.logWarn(tag, StringDecryptor.decryptString(new byte[]{}, 159));
    }

    /**
     * Counts trackable events in a window of 60000 on the elapsed-realtime clock. Example: the
     * first 100 events in a window pass quietly. The 101st restarts the window with the count at 0
     * rather than 1, and sends the limit notice.
     */
    public void trackRateLimited(String event) {
        String message;
        if (isTrackable(event)) {
            message = StringDecryptor.decryptString(new byte[]{}, 54);
            StringBuilder sb = new StringBuilder(message);
            sb.append(this.windowCount);
            message = sb.append(StringDecoder.decryptString(new byte[]{}, 52)).append(this.windowStart).toString();
            LogHelper.logDebug(StringDecryptor.decryptString(new byte[]{}, 164), message);
            long elapsedRealtime = DeviceInfo.getElapsedRealtime();
            long diff = elapsedRealtime - this.windowStart;
            // start a new one-minute window when the old one has expired or the clock went back
            if (diff > 60000 || diff < 0) {
                this.windowStart = DeviceInfo.getElapsedRealtime();
                this.windowCount = 0;
            }
            this.windowCount++;
            if (this.windowCount > 100) {
                this.windowStart = DeviceInfo.getElapsedRealtime();
                this.windowCount = 0;
                sendLimitNotice();
            }
        }
    }

    /**
     * The first back end gets a copy of the map, or the no-map call when map is null. The second
     * always gets a map, empty when map is null, and any exception it throws is swallowed so
     * reporting carries on. Exceptions from the first back end do propagate.
     */
    public void sendEvent(String event, Map<String, String> map) {
        if (map != null) {
            com.obvara.EventTracker.trackEventStringMap(event, new HashMap<>(map));
        } else {
            com.obvara.EventTracker.trackEvent(event);
        }
        try {
            Map<String, Object> hashMap = new HashMap<>();
            if (map != null) {
                hashMap.putAll(map);
            }
            EventReporter.trackEventWithMap(event, hashMap);
        } catch (Exception e) {
        }
    }

    public void recordEvent(String event) {
        this.callCount++;
        if (event.equals(StringDecryptor.decryptString(new byte[]{}, 30))) {
            this.matchCount++;
        }
        // Keeps at most nine timestamps. Once nine are stored, a new event further than 180 from
        // the oldest slides the window forward. A closer one clears the list and reports a burst,
        // so counting starts over from empty.
        int size = this.timestamps.size();
        if (size < 9) {
            this.timestamps.add(DeviceInfo.getElapsedRealtime());
        } else if (size == 9) {
            long sinceFirst = DeviceInfo.getElapsedRealtime() - this.timestamps.get(0);
            if (sinceFirst > 180) {
                this.timestamps.remove(0);
                this.timestamps.add(DeviceInfo.getElapsedRealtime());
            } else {
                this.timestamps.clear();
                track(StringDecoder.decryptString(new byte[]{}, 39));
            }
        }
        reportCounters();
        if (isTrackable(event)) {
            synchronized (this.recentSlots) {
                String tag = StringDecryptor.decryptString(new byte[]{}, 78);
                StringBuilder sb = new StringBuilder(StringDecoder.decryptString(new byte[]{}, 95));
                sb.append(this.slotIndex);
                sb.append(StringDecryptor.decryptString(new byte[]{}, 238));
                sb.append(this.flaggedCount);
                LogHelper.logDebug(tag, sb.toString());
                // 16-slot ring buffer: 2 marks a recorded event, 1 a stored one
                int i = this.slotIndex;
                // slotIndex keeps growing until a reset, while writes land at i % 16. Before the
                // buffer first wraps, slot 0 is treated as oldest. Example: at i = 16 the write
                // goes to slot 0 and slot 1 is checked.
                int oldestSlot = i < 16 ? 0 : (i + 1) % 16;
                if (this.recentSlots[oldestSlot] != 2) {
                    // From a cleared buffer, the first record at index 0 finds slot 0 at 0, raises
                    // flaggedCount to 1, then marks the slot 2.
                    this.flaggedCount++;
                }
                this.recentSlots[i % 16] = 2;
                this.slotIndex = i + 1;
                tag = StringDecryptor.decryptString(new byte[]{}, 197);
                StringBuilder sb2 = new StringBuilder(StringDecryptor.decryptString(new byte[]{}, 90));
                sb2.append(this.slotIndex);
                sb2.append(StringDecoder.decryptString(new byte[]{}, 125));
                sb2.append(this.flaggedCount);
                LogHelper.logDebug(tag, sb2.toString());
                // Reaching six sends the summary and clears the index, the count and all 16 slots,
                // which are overwritten with a fresh zero array.
                if (this.flaggedCount >= 6) {
                    sendSummary();
                    this.slotIndex = 0;
                    this.flaggedCount = 0;
                    System.arraycopy(new int[16], 0, this.recentSlots, 0, 16);
                }
            }
        }
    }

    /**
     * Sends a bare event with no parameters.
     */
    public void track(String event) {
        sendEvent(event, null);
    }

    /**
     * Mirrors recordEvent's ring step under the same lock, but writes 1 instead of 2. It lowers
     * flaggedCount when the slot checked holds a recorded mark, and never triggers the summary.
     */
    public void storeEvent(String event) {
        if (isTrackable(event)) {
            synchronized (this.recentSlots) {
                String tag = StringDecoder.decryptString(new byte[]{}, 54);
                byte[] bArr = new byte[]{115, 28, 114, 27, 111, 0, 114, 33, 73, 38, 81, 113, 81, 113, 18, 126, 23, 116, 31, 94, 48, 84, 7, 111, 0, 119, 52, 91, 46, 64, 52, 71, 103, 90, 122};
                StringBuilder sb = new StringBuilder(StringDecoder.decryptString(bArr, 30));
                sb.append(this.slotIndex);
                sb.append(StringDecoder.decryptString(new byte[]{}, 131));
                sb.append(this.flaggedCount);
                LogHelper.logDebug(tag, sb.toString());
                int i = this.slotIndex;
                int oldestSlot = i < 16 ? 0 : (i + 1) % 16;
                if (this.recentSlots[oldestSlot] == 2) {
                    this.flaggedCount--;
                }
                this.recentSlots[i % 16] = 1;
                this.slotIndex = i + 1;
            }
        }
    }
}
