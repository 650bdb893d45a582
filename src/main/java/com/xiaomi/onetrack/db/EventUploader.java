/*
 * Uploads stored analytics events one page at a time. Each page is loaded from the event store by
 * priority and turned into a JSON string. That string is gzip-compressed, encrypted with the first
 * configured key and posted over HTTP. The server reply decides the outcome: a zero result code
 * deletes the page's records, and -3 refreshes the key configuration. One shared instance starts a
 * background handler thread when it is built, and dispatch passes scheduling requests to that
 * thread's RetryHandler.
 */
package com.xiaomi.onetrack.db;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.security.SymmetricCipher;
import com.xiaomi.onetrack.security.KeyConfig;
import com.xiaomi.onetrack.security.KeyManager;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class EventUploader {
    public static final String TAG_EVENT = null;
    public static final String TAG_CONFIG = null;
    public static final String TAG_CACHE = null;
    private static final String TAG_NETWORK = null;
    private static final String TAG_ERROR = null;
    private static final String TAG_SECURITY = null;

    /**
     * Holds the shared instance, which is built when this holder class is first initialised; JVM
     * class initialisation runs once, so only one instance is made this way.
     */
    public static class InstanceHolder {
        private static final EventUploader INSTANCE = new EventUploader(null);

        private InstanceHolder() {}

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Set by startWorker from the constructor; when it is null, dispatch logs an error instead of
     * scheduling.
     */
    private RetryHandler handler;

    /**
     * The argument is ignored; chaining to the private constructor means every instance starts its
     * own worker thread.
     */
    public EventUploader(Initializer initializer) {
        this();
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * getLooper is called after start because HandlerThread only prepares its looper once the
     * thread runs; getLooper waits for that.
     */
    private void startWorker() {
        HandlerThread thread = new HandlerThread(StringDecoder.decryptString(new byte[]{}, 159));
        thread.start();
        this.handler = new RetryHandler(thread.getLooper());
    }

    private EventUploader() {
        startWorker();
    }

    /**
     * Synchronized so that callers on different threads hand their requests to the handler one at
     * a time.
     */
    public synchronized void dispatch(int priority, boolean immediately) {
        if (this.handler != null) {
            this.handler.scheduleMessage(priority, immediately);
        } else {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 138), StringDecryptor.decryptString(new byte[]{}, 242));
        }
    }

    /**
     * Returns true only for JSON whose result code is 0, and uploadPending deletes the batch only
     * then. optInt yields 0 when the field is absent, so a JSON object without it also counts as
     * success. Other codes and parse errors keep the records.
     */
    private boolean handleResponse(String response) {
        boolean doClearCache = false;
        try {
            JSONObject resp = new JSONObject(response);
            int resultCode = resp.optInt(StringDecoder.decryptString(new byte[]{}, 173));
            if (resultCode == 0) {
                Logger.debug(StringDecryptor.decryptString(new byte[]{}, 190), StringDecoder.decryptString(new byte[]{}, 236));
                CloudConfigManager.scheduleReport(resp);
                doClearCache = true;
            } else if (resultCode == -3) {
                // Result code -3 triggers a refresh of the key configuration
                Logger.error(StringDecoder.decryptString(new byte[]{}, 84), StringDecoder.decryptString(new byte[]{}, 169));
                KeyConfig.getInstance().fetchConfig();
            } else {
                Logger.error(StringDecryptor.decryptString(new byte[]{}, 22), StringDecryptor.decryptString(new byte[]{}, 145) + resultCode);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 173), StringDecoder.decryptString(new byte[]{}, 116), e);
        }
        return doClearCache;
    }

    /**
     * Sends pages until one stops the loop. It returns false as soon as a page fails to send,
     * leaving that page and any later ones stored. For example, with three pages where the second
     * fails, the first is deleted and false is returned. It returns true when no page is left,
     * when a delete removes nothing, or when the page reports no more data.
     */
    public boolean uploadPending(int priority) {
        Logger.debug(StringDecryptor.decryptString(new byte[]{}, 123), StringDecoder.decryptString(new byte[]{}, 105));
        while (true) {
            CacheBatch page = EventStore.getInstance().loadPage(priority);
            if (page == null) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 139), StringDecoder.decryptString(new byte[]{}, 29) + priority);
                return true;
            }
            ArrayList<Long> ids = page.ids;
            boolean sent = uploadEvents(page.events);
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 153), StringDecoder.decryptString(new byte[]{}, 20) + sent);
            if (!sent) {
                return false;
            }
            // Records are deleted only after a confirmed send; if nothing was deleted, the loop
            // ends instead of loading another page.
            if (EventStore.getInstance().deleteRecords(ids) == 0) {
                Logger.error(StringDecryptor.decryptString(new byte[]{}, 36), StringDecoder.decryptString(new byte[]{}, 15), new Throwable());
                return true;
            } else if (!page.hasMore) {
                Logger.debug(StringDecoder.decryptString(new byte[]{}, 63), StringDecryptor.decryptString(new byte[]{}, 158) + priority);
                return true;
            }
        }
    }

    /**
     * Compression runs before encryption. An empty or null reply, or any exception, gives false,
     * so the caller keeps the records.
     */
    private boolean uploadEvents(JSONArray events) {
        try {
            String url = ConfigHelper.getInstance().getUploadUrl();
            String jsonData = events.toString();
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 145), StringDecoder.decryptString(new byte[]{}, 7) + jsonData);
            byte[] dataBytes = encrypt(gzip(jsonData));
            // Compares the character length of the uncompressed JSON with the byte length of the
            // encrypted payload.
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 209), StringDecoder.decryptString(new byte[]{}, 28) + jsonData.length() + StringDecryptor.decryptString(new byte[]{}, 95) + dataBytes.length);
            String resp = HttpHelper.postBytes(url, dataBytes);
            Logger.debug(StringDecryptor.decryptString(new byte[]{}, 220), StringDecoder.decryptString(new byte[]{}, 120) + resp);
            if (!TextUtils.isEmpty(resp)) {
                return handleResponse(resp);
            }
            return false;
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 89), StringDecoder.decryptString(new byte[]{}, 178), e);
            return false;
        }
    }

    /**
     * The buffer's initial capacity is the uncompressed byte length. Returns null on any Exception
     * after closing both streams.
     */
    private static byte[] gzip(String src) {
        GZIPOutputStream gos = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream(src.getBytes(StringDecryptor.decryptString(new byte[]{}, 52)).length);
            gos = new GZIPOutputStream(bos);
            gos.write(src.getBytes(StringDecoder.decryptString(new byte[]{}, 19)));
            // finish writes the gzip trailer; the buffer is read only after that, so the output is
            // a complete gzip stream.
            gos.finish();
            byte[] dest = bos.toByteArray();
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(gos);
            return dest;
        } catch (Exception e) {
            try {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 181), StringDecoder.decryptString(new byte[]{}, 90) + e.toString());
            } finally {
                IoUtils.closeQuietly(bos);
                IoUtils.closeQuietly(gos);
            }
            return null;
        } catch (Throwable th) {
            IoUtils.closeQuietly(bos);
            IoUtils.closeQuietly(gos);
            throw th;
        }
    }

    /**
     * A null input, which comes from a failed gzip, is logged and returned as null without
     * encrypting.
     */
    private byte[] encrypt(byte[] objs) {
        if (objs == null) {
            Logger.error(StringDecryptor.decryptString(new byte[]{}, 144), StringDecoder.decryptString(new byte[]{}, 165));
            return null;
        }
        // Encrypted with the first configured key
        return SymmetricCipher.encrypt(objs, KeyManager.decode(KeyConfig.getInstance().getKeys()[0]));
    }
}
