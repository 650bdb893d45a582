/*
 * Sends URL-related analytics events through the shared static AnalyticsReporter.reporter, and
 * does nothing when that reporter is null. Both methods put string parameters into a map under
 * decrypted keys. They then pass the map to reportX2Data with a decrypted event name. The second
 * method first classifies the URL with AdFilter.isAd.
 */
package app.core.app.scheduler.assets;

import android.content.Context;

import com.filter.AdFilter;

import java.util.HashMap;

import app.assets.AnalyticsReporter;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class AdPlugin {
    public static void reportX2Data(Context context, String url, HashMap<String, String> reportParams) {
        if (null != AnalyticsReporter.reporter) {
            // The URL entry is added to the caller's own map, so the caller sees it afterwards.
            reportParams.put(StringDecryptor.decryptString(new byte[]{}, 70), url);
            AnalyticsReporter.reporter.reportX2Data(context, StringDecryptor.decryptString(new byte[]{}, 179), reportParams);
        }
    }

    public static void reportIsHasAdEvent(Context context, String url) {
        // The ad check runs before the null test, so it happens even when nothing is reported. A
        // true result is sent as the string "1" and false as "0".
        int hasAd = AdFilter.isAd(url) ? 1 : 0;
        if (null != AnalyticsReporter.reporter) {
            HashMap<String, String> reportParams = new HashMap<>();
            reportParams.put(StringDecoder.decryptString(new byte[]{}, 213), url);
            reportParams.put(StringDecryptor.decryptString(new byte[]{}, 192), hasAd + "");

            AnalyticsReporter.reporter.reportX2Data(context, StringDecryptor.decryptString(new byte[]{}, 124), reportParams);
        }
    }
}
