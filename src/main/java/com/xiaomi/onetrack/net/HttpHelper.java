/*
 * Static HTTP helpers built on HttpURLConnection for posting raw bytes, sending form or query
 * parameters with an optional signature, and probing whether a URL answers. postForm and get
 * funnel into request, which turns a parameter map into an encoded query string through
 * buildQueryString. That method in turn appends a hash from buildSignature when signing is on.
 * Each call opens its own connection with the shared timeouts and closes streams and connection in
 * a finally block. Failures inside a request are logged rather than thrown: the string-returning
 * calls yield null and isUrlReachable yields false.
 */
package com.xiaomi.onetrack.net;

import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.security.HashUtils;
import com.xiaomi.onetrack.security.KeyConfig;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class HttpHelper {
    private static String TAG = StringDecryptor.decryptString(new byte[]{}, 1);

    private static final String KEY_CONTENT_TYPE = StringDecoder.decryptString(new byte[]{}, 176);

    private static final String KEY_ACCEPT = StringDecryptor.decryptString(new byte[]{}, 152);

    private static final String KEY_USER_AGENT = StringDecoder.decryptString(new byte[]{}, 119);
    private static final String KEY_LOCATION = StringDecoder.decryptString(new byte[]{}, 154);
    private static final String KEY_COOKIE = StringDecryptor.decryptString(new byte[]{}, 9);
    private static final String KEY_ENCODING = StringDecoder.decryptString(new byte[]{}, 46);

    /**
     * Timeouts are in milliseconds, as HttpURLConnection takes them: 10 000 ms to establish the
     * connection.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 15 000 ms allowed while waiting on each read of response data before the read fails.
     */
    public static final int READ_TIMEOUT = 15 * 1000;
    public static final String METHOD_GET = StringDecoder.decryptString(new byte[]{}, 54);
    public static final String METHOD_POST = StringDecoder.decryptString(new byte[]{}, 197);

    public static final String CONTENT_TYPE_FORM = StringDecryptor.decryptString(new byte[]{}, 168);

    public static final String CHARSET_UTF8 = StringDecoder.decryptString(new byte[]{}, 180);

    /**
     * Caps followed redirects in isUrlReachable; with 3, up to four requests are made (the first
     * plus three hops) before the loop stops and reports the URL reachable.
     */
    private static final int MAX_REDIRECTS = 3;
    public static final String SIGN_KEY = StringDecoder.decryptString(new byte[]{}, 169);

    private HttpHelper() {
    }

    /**
     * Sends body unchanged and returns the response decoded as text. Any IOException, including
     * the one getInputStream raises for error status codes, is logged and gives null, so callers
     * must treat null as failure even though IOException is also declared. body must be non-null,
     * since its length is read for logging before the try block.
     */
    public static String postBytes(String url, byte[] body) throws IOException {
        Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 23) + url
                + StringDecryptor.decryptString(new byte[]{}, 175) + body.length);
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String result = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 157));
            conn.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 187),
                    StringDecryptor.decryptString(new byte[]{}, 148));
            // The second element of the KeyConfig key array is sent as a header and logged, so the
            // array must hold at least two entries.
            String keyVersion = KeyConfig.getInstance().getKeys()[1];
            conn.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 82), keyVersion);
            // The current epoch time in milliseconds is sent with every post.
            conn.setRequestProperty(StringDecoder.decryptString(new byte[]{}, 122), Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 131),
                    NetworkUtils.getNetType(AppContext.getContext()).toString());
            conn.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 143), AppContext.getUserAgent());
            conn.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 47),
                    StringDecoder.decryptString(new byte[]{}, 201));
            Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 200) + keyVersion);
            // All headers must be set before getOutputStream, which starts the request; setting
            // properties after that throws IllegalStateException.
            outputStream = conn.getOutputStream();
            outputStream.write(body, 0, body.length);
            outputStream.flush();
            // The status code is only logged; success is decided by whether getInputStream
            // succeeds.
            int respCode = conn.getResponseCode();
            inputStream = conn.getInputStream();
            byte[] data = IoUtils.readStreamToBytes(inputStream);
            Logger.debug(TAG, String.format(StringDecoder.decryptString(new byte[]{}, 161), url, respCode));
            result = new String(data, StringDecryptor.decryptString(new byte[]{}, 249));
        } catch (IOException e) {
            Logger.error(TAG, String.format(StringDecryptor.decryptString(new byte[]{}, 145), url, e.getMessage()));
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(conn);
        }

        return result;
    }

    /**
     * This overload always signs the parameters.
     */
    public static String postForm(String url, Map<String, String> form) throws
            IOException {
        return postForm(url, form, true);
    }

    public static String postForm(String url, Map<String, String> form, boolean isSigned) throws
            IOException {
        return request(
                StringDecoder.decryptString(new byte[]{}, 71),
                url,
                form,
                isSigned);
    }

    /**
     * Reports reachable unless the probe sees a 5xx status or an exception other than the matched
     * ProtocolException; 2xx, 4xx and 1xx all count as reachable. A null or empty url returns true
     * without any request. Redirects are followed by hand so each hop can be counted and relative
     * targets resolved.
     */
    public static boolean isUrlReachable(String url) {
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 16));
            return true;
        }
        HttpURLConnection conn = null;
        try {
            int totalRedirects = 0;
            int status = 0;
            String originUrl = url;
            while (totalRedirects < MAX_REDIRECTS) {
                // status is 0 on the first pass, so this branch runs only after a 3xx from the
                // previous hop.
                if (status / 100 == 3) { // 3xx为重定向，从响应头取新地址
                    totalRedirects++;
                    String location = conn.getHeaderField(
                            StringDecryptor.decryptString(new byte[]{}, 215));
                    // The redirecting connection is closed before the next one opens, so only one
                    // connection is live at a time.
                    IoUtils.close(conn);
                    if (location == null) {
                        break; // 无新地址，仍判断可达
                    }
                    originUrl = new URL(new URL(originUrl), location).toString();
                    Logger.debug(TAG, StringDecoder.decryptString(new byte[]{}, 191) + originUrl);
                }
                conn = (HttpURLConnection) new URL(originUrl).openConnection();
                // Automatic following is off so the 3xx status reaches this loop instead of being
                // followed silently.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 219));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                status = conn.getResponseCode();

                Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 84) + originUrl
                        + StringDecoder.decryptString(new byte[]{}, 30) + status);
                // Trace: 503 returns false; 200 or 404 returns true; 302 goes to the next pass,
                // which increments totalRedirects and follows the header.
                if (status / 100 == 5 || status / 100 == 3) { // 认为3xx响应码为重定向请求，且仍然可达
                    if (status / 100 == 3) {
                        continue;
                    }
                    return false;
                } else {
                    return true;
                }
            }
            // Reached when the cap is hit with a 3xx still pending, or after break when no target
            // is given; both count as reachable.
            Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 145)); // 重定向超限，判断可达
            return true;
        } catch (ProtocolException e) {
            // A ProtocolException whose message contains the matched text counts as reachable; any
            // other ProtocolException falls through unlogged to the final false.
            if (!TextUtils.isEmpty(e.getMessage())
                    && e.getMessage().contains(StringDecryptor.decryptString(new byte[]{}, 187))) {
                Logger.debug(TAG, StringDecryptor.decryptString(new byte[]{}, 32));
                return true;
            }
        } catch (Exception e) {
            Logger.error(TAG, StringDecoder.decryptString(new byte[]{}, 64) + e.getMessage());
        } finally {
            // Closes the last connection opened; a failure while closing is swallowed so it cannot
            // replace the return value.
            try {
                IoUtils.close(conn);
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Plain fetch with no parameters and no signature.
     */
    public static String get(String url) throws IOException {
        return get(url, null, false);
    }

    /**
     * Passing params turns signing on by default.
     */
    public static String get(String url, Map<String, String> params) throws IOException {
        return get(url, params, true);
    }

    public static String get(String url, Map<String, String> params, boolean isSigned) throws IOException {
        return request(StringDecryptor.decryptString(new byte[]{}, 184), url, params, isSigned);
    }

    /**
     * Shared worker for get and postForm. The query is appended to the URL when method equals the
     * first compared constant, and written as the body when it equals the constant checked in the
     * else branch; the other branch only sets the connection method. If neither branch fires,
     * HttpURLConnection keeps its default GET. Every Exception, including error statuses surfacing
     * from getInputStream, is logged and yields null.
     */
    private static String request(String method, String url, Map<String, String> form, boolean isSigned) {
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        String result = null;

        // Kept before url gains the query string, so the log shows the address without parameters.
        String originUrl = url;
        try {
            // 组织参数
            String queryString = null;
            // A null form leaves queryString null, so nothing is appended or written.
            if (form != null) {
                queryString = buildQueryString(form, isSigned);
            }
            // 按请求方式拼接参数到URL中
            if (StringDecryptor.decryptString(new byte[]{}, 22).equals(method) && queryString != null) {
                url += StringDecryptor.decryptString(new byte[]{}, 207) + queryString;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            if (StringDecryptor.decryptString(new byte[]{}, 62).equals(method)) {
                conn.setRequestMethod(StringDecoder.decryptString(new byte[]{}, 65));
            } else if (StringDecoder.decryptString(new byte[]{}, 54).equals(method) && queryString != null) {
                // 参数写入请求体
                conn.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 164));
                conn.setRequestProperty(StringDecryptor.decryptString(new byte[]{}, 49),
                        StringDecoder.decryptString(new byte[]{}, 170));
                // Must precede getOutputStream, which throws while output is disabled, as it is by
                // default.
                conn.setDoOutput(true);
                final byte[] data = queryString.getBytes(StringDecryptor.decryptString(new byte[]{}, 63));
                outputStream = conn.getOutputStream();
                outputStream.write(data, 0, data.length);
                outputStream.flush();
            }

            int respCode = conn.getResponseCode();
            inputStream = conn.getInputStream();
            byte[] data = IoUtils.readStreamToBytes(inputStream);
            Logger.debug(TAG, String.format(StringDecoder.decryptString(new byte[]{}, 141), originUrl, respCode));

            // 响应数据返回

            result = new String(data, StringDecryptor.decryptString(new byte[]{}, 255));
        } catch (Exception e) {
            Logger.error(TAG, StringDecryptor.decryptString(new byte[]{}, 151), e);
        } finally {
            IoUtils.close(inputStream);
            IoUtils.close(outputStream);
            IoUtils.close(conn);
        }

        return result;
    }


    /**
     * Joins key=value pairs with a separator, URL-encoding both sides with the named charset, in
     * the map's iteration order. Entries with null or empty keys are skipped and null values are
     * replaced by a fixed constant. On UnsupportedEncodingException the pairs built so far are
     * returned, possibly an empty string.
     */
    private static String buildQueryString(Map<String, String> form, boolean isSigned) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() == null ?
                        StringDecoder.decryptString(new byte[]{}, 49) :
                        entry.getValue();

                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The separator goes only between pairs, so a single entry a=1 gives exactly a=1.
                if (sb.length() > 0) {
                    sb.append(StringDecryptor.decryptString(new byte[]{}, 184));
                }

                sb.append(URLEncoder.encode(key, StringDecoder.decryptString(new byte[]{}, 143)));
                sb.append(StringDecoder.decryptString(new byte[]{}, 230));
                sb.append(URLEncoder.encode(value, StringDecryptor.decryptString(new byte[]{}, 164)));
            }
            // The signature is computed from the raw map, not the encoded pairs, so it depends on
            // unencoded keys and values; a null value enters the hash as the text null while the
            // query carries the replacement constant.
            if (isSigned) {
                String signValue = buildSignature(form);
                // Also avoids a leading separator when every entry was skipped, leaving only the
                // signature pair.
                if (sb.length() > 0) {
                    sb.append(StringDecryptor.decryptString(new byte[]{}, 203));
                }
                sb.append(URLEncoder.encode(StringDecoder.decryptString(new byte[]{}, 107),
                        StringDecryptor.decryptString(new byte[]{}, 32)));
                sb.append(StringDecoder.decryptString(new byte[]{}, 16));
                sb.append(URLEncoder.encode(signValue, StringDecryptor.decryptString(new byte[]{}, 112)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, StringDecoder.decryptString(new byte[]{}, 103));
        }
        return sb.toString();
    }

    /**
     * Concatenates key then value for each non-empty key in sorted order, appends a fixed suffix
     * and returns HashUtils.hashHex of the result. Map order therefore does not matter: {b=2, a=1}
     * and {a=1, b=2} both hash a1b2 plus the suffix. A null or empty form hashes the suffix alone.
     */
    public static String buildSignature(Map<String, String> form) {
        // 按键排序拼接 key+value，末尾追加固定后缀后取哈希
        StringBuilder sb = new StringBuilder();
        if (form != null) {
            List<String> keys = new ArrayList<>(form.keySet());
            Collections.sort(keys);
            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // StringBuilder appends a null value as the four letters null, so such entries
                // still change the hash.
                sb.append(form.get(key));
            }
        }
        sb.append(StringDecoder.decryptString(new byte[]{}, 156));
        return HashUtils.hashHex(sb.toString());
    }
}
