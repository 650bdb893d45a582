/*
 * Keeps one shared tracker that takes in reported events and, for a single event name, raises
 * per-app counters kept in MmkvStore before passing the event to a registered listener. Callers
 * set the event-name list and the listener first, because trackEvent notifies only when both are
 * present. The counter keys join a decoded prefix with the app code taken from the attribute map.
 */
package app.net.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.assets.LogHelper;
import app.assets.MmkvStore;

public class UsageTracker {
  public static UsageTracker instance;
  public ArrayList<String> eventNames;
  public EventStore.EventListener listener;

  /**
   * The instance is created on the first call, and later calls return that same object.
   */
  public static UsageTracker getInstance() {
    if (null == instance) {
      instance = new UsageTracker();
    }
    return instance;
  }

  public void setEventNames(ArrayList<String> eventNames) {
    final String detail =
        StringDecryptor.decryptString(new byte[] {}, 13) + eventNames;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 178), detail);
    // A null or empty list is ignored, so the earlier list stays in effect, and that list is null
    // until a non-empty one is set.
    if (eventNames != null && eventNames.size() > 0) {
      this.eventNames = eventNames;
    }
  }

  public final void incrementCount(HashMap<String, String> attr) {
    final String detail = StringDecryptor.decryptString(new byte[] {}, 31) + attr;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 15), detail);
    // If the map has no app code, string concatenation puts "null" at the end of the key, so all
    // such events share one counter.
    String appCode = attr.get(StringDecryptor.decryptString(new byte[] {}, 60));
    int cnt =
        MmkvStore.getInt(StringDecoder.decryptString(new byte[] {}, 222) + appCode, 0);
    cnt++;
    MmkvStore.putInt(StringDecoder.decryptString(new byte[] {}, 174) + appCode, cnt);
  }

  public final void countHostHit(HashMap<String, String> attr) {
    final String detail =
        StringDecoder.decryptString(new byte[] {}, 159) + attr;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 171), detail);
    String appCode = attr.get(StringDecryptor.decryptString(new byte[] {}, 250));
    String newReqMeth = attr.get(StringDecryptor.decryptString(new byte[] {}, 230));
    // The counter moves only when the method attribute is non-empty and differs from one decoded
    // value.
    if (!TextUtils.isEmpty(newReqMeth)
        && !StringDecryptor.decryptString(new byte[] {}, 130)
            .equals(newReqMeth)) {
      int cnt = MmkvStore.getInt(StringDecryptor.decryptString(new byte[] {}, 229) + appCode,
          0);
      cnt++;
      MmkvStore.putInt(StringDecryptor.decryptString(new byte[] {}, 76) + appCode, cnt);
    }
  }

  public void setListener(EventStore.EventListener listener) {
    final String detail =
        StringDecryptor.decryptString(new byte[] {}, 132)
            + listener;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 185), detail);
    // Null is ignored, so a listener that has been set cannot be cleared through this method.
    if (listener != null) {
      this.listener = listener;
    }
  }

  public void trackEvent(String eventName, HashMap<String, String> attr) {
    final String detail = StringDecryptor.decryptString(new byte[] {}, 155) + eventName
        + StringDecoder.decryptString(new byte[] {}, 64) + attr;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 133), detail);
    // Only the event name held in this decoded constant does anything beyond the debug log.
    if (StringDecryptor.decryptString(new byte[] {}, 241)
        .equals(eventName)) {
      if (attr != null) {
        // Both counters change before the list and listener checks, so they grow even when no
        // listener gets the event.
        incrementCount(attr);
        countHostHit(attr);
        if (this.eventNames != null) {
          // the listener is only notified for events in the registered list
          if (this.eventNames.contains(eventName) && listener != null) {
            listener.onEvent(eventName, attr);
          }
        }
      }
    }
  }
}
