package app.net.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.assets.LogHelper;
import app.assets.MmkvStore;

public class UsageTracker {
  public static UsageTracker errorCode;
  public ArrayList<String> host;
  public EventStore.EventListener accountLevel;

  public static UsageTracker getInstance() {
    if (null == errorCode) {
      errorCode = new UsageTracker();
    }
    return errorCode;
  }

  public void setHosts(ArrayList<String> authorizationParams) {
    final String detail =
        StringDecryptor.decryptString(new byte[] {}, 13) + authorizationParams;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 178), detail);
    if (authorizationParams != null && authorizationParams.size() > 0) {
      this.host = authorizationParams;
    }
  }

  public final void incrementCount(HashMap<String, String> attr) {
    final String detail = StringDecryptor.decryptString(new byte[] {}, 31) + attr;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 15), detail);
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
    if (!TextUtils.isEmpty(newReqMeth)
        && !StringDecryptor.decryptString(new byte[] {}, 130)
            .equals(newReqMeth)) {
      int cnt = MmkvStore.getInt(StringDecryptor.decryptString(new byte[] {}, 229) + appCode,
          0);
      cnt++;
      MmkvStore.putInt(StringDecryptor.decryptString(new byte[] {}, 76) + appCode, cnt);
    }
  }

  public void setListener(EventStore.EventListener newCallback) {
    final String detail =
        StringDecryptor.decryptString(new byte[] {}, 132)
            + newCallback;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 185), detail);
    if (newCallback != null) {
      this.accountLevel = newCallback;
    }
  }

  public void trackEvent(String host1, HashMap<String, String> attr) {
    final String detail = StringDecryptor.decryptString(new byte[] {}, 155) + host1
        + StringDecoder.decryptString(new byte[] {}, 64) + attr;
    LogHelper.logDebug(StringDecoder.decryptString(new byte[] {}, 133), detail);
    if (StringDecryptor.decryptString(new byte[] {}, 241)
        .equals(host1)) {
      if (attr != null) {
        incrementCount(attr);
        countHostHit(attr);
        if (this.host != null) {
          // the listener is only notified for events in the registered list
          if (this.host.contains(host1) && accountLevel != null) {
            accountLevel.onEvent(host1, attr);
          }
        }
      }
    }
  }
}
