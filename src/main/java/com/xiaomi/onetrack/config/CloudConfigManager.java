/*
 * Keeps per-event cloud configuration fresh. Callers ask whether an event's config is stale.
 * requestConfig then posts device and app parameters, plus the stored payload of each event, to
 * the configured URL, and parseResponse turns a success reply into CacheRecord rows saved through
 * CloudConfigStore. Two pieces of static state steer this: isRequesting lets at most one request
 * run at a time across threads, and lastRequestTimes holds, per event, the time before which
 * another fetch is not needed. Records get a shared random expiry one to two days ahead, and
 * requested events missing from the reply are rewritten with default weight so their expiry still
 * advances.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceStateUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ConfigHelper;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class CloudConfigManager {
    // 缓存时间（30分钟）
    private static final long CACHE_TTL_MS = 30 * 60 * 1000L;
    // 最大有效期（2天）
    private static final long MAX_VALIDITY_MS = 2 * 24 * 60 * 60 * 1000L;
    private static final int STATUS_SUCCESS = 0;
    /**
     * Matched against the type field of each config object in storeEntry: 0 and 1 take the same
     * path, 2 goes to storeRulesEntry, anything else is only logged.
     */
    private static final int TYPE_PLAIN = 0;
    private static final int TYPE_WITH_LIMIT = 1;
    private static final int TYPE_DELETE = 2;
    /**
     * Weight for records written without a usable weight, and the clamp ceiling in parseWeight.
     */
    private static final int DEFAULT_WEIGHT = 100;

    /**
     * Set by compareAndSet in requestConfig and cleared in its finally block; a call arriving
     * while a request is in flight is dropped, not queued.
     */
    private static AtomicBoolean isRequesting = new AtomicBoolean(false);
    /**
     * Event id to deadline (time of last successful reply plus CACHE_TTL_MS); held only in memory
     * here, so after a process restart every event counts as expired.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper at class load, so handleMessage runs on the main thread and only
     * hands work to TaskExecutor.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    /**
     * getFlagMap returns this field itself, so every caller reads and writes the same map.
     */
    private static ConcurrentHashMap<String, Boolean> flagMap = new ConcurrentHashMap<>();

    /**
     * Decoded once during class initialization; the public ones let other classes use the same
     * keys.
     */
    private static final String KEY_STATUS = StringDecoder.decrypt(new byte[]{}, 131);
    public static final String KEY_REQUEST_TAG = StringDecoder.decrypt(new byte[]{}, 251);
    public static final String KEY_CONFIG = StringDecryptor.decrypt(new byte[]{}, 41);
    public static final String KEY_RESULT = StringDecoder.decrypt(new byte[]{}, 211);
    public static final String KEY_EVENTS = StringDecoder.decrypt(new byte[]{}, 242);
    public static final String KEY_VERSION = StringDecoder.decrypt(new byte[]{}, 202);
    public static final String KEY_APP = StringDecoder.decrypt(new byte[]{}, 0);
    public static final String KEY_RULES = StringDecoder.decrypt(new byte[]{}, 108);
    private static final String KEY_DEVICE_INFO = StringDecoder.decrypt(new byte[]{}, 240);
    private static final String KEY_LIST = StringDecryptor.decrypt(new byte[]{}, 85);
    private static final String KEY_EVENT_ID = StringDecoder.decrypt(new byte[]{}, 222);
    public static final String KEY_FILTER = StringDecryptor.decrypt(new byte[]{}, 34);
    private static final String KEY_RAW_PAYLOAD = StringDecoder.decrypt(new byte[]{}, 42);
    private static final String KEY_ENCRYPTED = StringDecoder.decrypt(new byte[]{}, 232);
    private static final String KEY_HEADER = StringDecryptor.decrypt(new byte[]{}, 13);
    private static final String KEY_CACHE = StringDecryptor.decrypt(new byte[]{}, 125);

    public static ConcurrentHashMap<String, Boolean> getFlagMap() {
        return flagMap;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Depends only on the in-memory deadlines, not on stored records; true when the event was
     * never marked or its deadline is outside the accepted window.
     */
    public static boolean shouldFetch(String eventId) {
        return isRequestExpired(eventId);
    }

    /**
     * Offline always yields false so no fetch is attempted. Otherwise, example: expiry now + 1 day
     * is fresh, now - 1 ms is stale, now + 3 days exceeds MAX_VALIDITY_MS and is stale.
     */
    private static boolean isDataStale(String eventId) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 91),
                    StringDecryptor.decrypt(new byte[]{}, 191));
            return false;
        }
        // 本地无记录即需刷新
        CacheRecord record = CloudConfigStore.getInstance().getItem(eventId);
        if (record == null) {
            return true;
        }
        long expiry = record.expiry;
        // 1. 已过期
        if (expiry < System.currentTimeMillis()) {
            return true;
        }
        // 2. 大于最大有效期
        if (expiry - System.currentTimeMillis() > MAX_VALIDITY_MS) {
            return true;
        }
        // 否则有效，不在刷新范围内
        return false;

    }

    private static boolean isRequestExpired(String eventId) {
        // The stored value is a future deadline, not the request time. Example: marked at T gives
        // T + 1,800,000; at T + 600,000 the difference is 1,200,000, inside the window, so false.
        Long lastTime = lastRequestTimes.get(eventId);
        if (lastTime == null) {
            return true;
        }
        // 已过期
        if (lastTime - System.currentTimeMillis() < 0) {
            return true;
        }
        // 大于最大缓存有效期
        if (lastTime - System.currentTimeMillis() > CACHE_TTL_MS) {
            return true;
        }
        // 否则有效，不在刷新范围内
        return false;
    }

    /**
     * 刷新配置并缓存请求时间戳
     */
    public static void refreshConfig(List eventIds) {
        // Passes the raw list straight through; the per-event deadlines are recorded later, only
        // when parseResponse sees a success status.
        requestConfig(eventIds);
    }

    /**
     * Wraps the single id in a new list so requestConfig and buildRequestJson see the same shape
     * as a batch refresh.
     */
    public static void fetchIfStale(String eventId) {
        // 判断是否有刷新事件缓存
        if (isDataStale(eventId)) {
            List<String> eventIds = new ArrayList<>();
            eventIds.add(eventId);
            requestConfig(eventIds);
        } else {
            Logger.debug(StringDecoder.decrypt(new byte[]{}, 7),
                    StringDecoder.decrypt(new byte[]{}, 17));
        }
    }

    /**
     * Builds one object per id holding the id and its stored text. An empty list yields "[]". An
     * exception stops the loop, but the objects built so far are still returned.
     */
    private static String buildRequestJson(List<String> eventIds) {
        JSONArray requestList = new JSONArray();
        try {
            for (int i = 0; i < eventIds.size(); i++) {
                JSONObject json = new JSONObject();
                String eventId = eventIds.get(i);
                json.put(StringDecoder.decrypt(new byte[]{}, 223), eventId);
                String rawPayload = CloudConfigStore.getInstance().getText(eventId);
                // org.json drops a key whose value is null, so an event with no stored text is
                // sent with its id alone.
                json.put(StringDecryptor.decrypt(new byte[]{}, 147), rawPayload);
                requestList.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestList.toString();
    }

    /**
     * 调度一个异步任务
     */
    public static void removeEntryAsync(String key) {
        // Returns at once; RemoveEntryTask runs later on TaskExecutor's thread.
        TaskExecutor.execute(new RemoveEntryTask(key));
    }

    /**
     * Null or empty input returns without marking anything, so shouldFetch stays true for those
     * events.
     */
    public static void parseResponse(String responseString, List<String> eventIds) {
        if (TextUtils.isEmpty(responseString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // optInt yields 0 for a missing or non-numeric status, which equals STATUS_SUCCESS.
            int status = json.optInt(StringDecoder.decrypt(new byte[]{}, 15));
            if (status == STATUS_SUCCESS) {
                // 记录请求时间戳
                markRequested(eventIds);
                // 更新数据库
                JSONObject responseJson = json.optJSONObject(StringDecoder.decrypt(new byte[]{}, 211));
                // If the result object is absent, responseJson is null and this throws; the catch
                // below logs it, but markRequested has already run, so the events still wait out
                // CACHE_TTL_MS.
                JSONArray configs = responseJson.optJSONArray(StringDecoder.decrypt(new byte[]{}, 34));
                applyEntries(configs, eventIds);
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 150),
                    StringDecryptor.decrypt(new byte[]{}, 38) + e.toString());
        }
    }

    /**
     * Null or empty lists are a no-op; each id gets its own currentTimeMillis reading plus
     * CACHE_TTL_MS.
     */
    private static void markRequested(List<String> eventIds) {
        if (eventIds == null || eventIds.size() == 0) {
            return;
        }
        for (int i = 0; i < eventIds.size(); i++) {
            lastRequestTimes.put(eventIds.get(i), System.currentTimeMillis() + CACHE_TTL_MS);
        }
    }

    /**
     * The constructor is private, so the static handler field is the only instance.
     */
    public static class ConfigHandler extends Handler {

        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 115),
                    StringDecoder.decrypt(new byte[]{}, 107) + msg.what);
            // Only what == 0 is handled; any other value is just logged.
            switch (msg.what) {
                // 配置请求的响应
                case 0: {
                    try {
                        final String eventName;
                        if (msg.obj != null) {
                            // obj must be a String; another type throws ClassCastException, which
                            // the catch below logs.
                            eventName = (String) msg.obj;
                            Logger.debug(StringDecoder.decrypt(new byte[]{}, 194),
                                    StringDecoder.decrypt(new byte[]{}, 19) + eventName);
                            // Moves the refresh off the main thread; the handler is passed along
                            // so the task can use it.
                            TaskExecutor.execute(new RefreshEventConfigTask(this, eventName));
                        } else {
                            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 10),
                                    StringDecryptor.decrypt(new byte[]{}, 29));
                        }
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decrypt(new byte[]{}, 120),
                                StringDecryptor.decrypt(new byte[]{}, 165) + e.getMessage());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Blocks the calling thread until postForm returns, then parses the reply in the same call.
     */
    private static void requestConfig(List<String> eventIds) {
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 173),
                StringDecryptor.decrypt(new byte[]{}, 75) + eventIds.toString());
        // This check runs before the flag is taken, so a disabled state never touches
        // isRequesting.
        if (DeviceStateUtil.isDisabled(StringDecryptor.decrypt(new byte[]{}, 6))) {
            return;
        }
        // 防止重复请求
        if (isRequesting.compareAndSet(false, true)) {
            // Reached only by the caller that flipped the flag from false to true; concurrent
            // callers fall through and do nothing.
            final Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                // Any throw while gathering parameters skips the request; the finally block still
                // clears the flag.
                params.put(StringDecryptor.decrypt(new byte[]{}, 253), OaidHelper.getInstance().getOaid(context));
                params.put(StringDecryptor.decrypt(new byte[]{}, 49), DeviceStateUtil.getDeviceId());
                params.put(StringDecoder.decrypt(new byte[]{}, 154), DeviceStateUtil.getOsVersion());
                params.put(StringDecoder.decrypt(new byte[]{}, 201), DeviceStateUtil.isEnabled()
                        ? StringDecoder.decrypt(new byte[]{}, 79) : StringDecoder.decrypt(new byte[]{}, 212));
                params.put(StringDecoder.decrypt(new byte[]{}, 242), StringDecryptor.decrypt(new byte[]{}, 193));
                params.put(StringDecryptor.decrypt(new byte[]{}, 185), AppContext.getAppId());
                params.put(StringDecoder.decrypt(new byte[]{}, 195), DeviceStateUtil.getRegion());
                params.put(StringDecryptor.decrypt(new byte[]{}, 148), DeviceUtil.getModel());
                params.put(StringDecoder.decrypt(new byte[]{}, 246), DeviceStateUtil.getUserId());
                //当前配置文件json
                params.put(StringDecryptor.decrypt(new byte[]{}, 163), buildRequestJson(eventIds));
                params.put(StringDecryptor.decrypt(new byte[]{}, 17), AppContext.getChannel());
                params.put(StringDecoder.decrypt(new byte[]{}, 43), StringDecryptor.decrypt(new byte[]{}, 65));
                params.put(StringDecoder.decrypt(new byte[]{}, 204), StringDecryptor.decrypt(new byte[]{}, 84));
                String configUrl = ConfigHelper.getInstance().getConfigUrl();
                Logger.debug(StringDecryptor.decrypt(new byte[]{}, 78),
                        StringDecoder.decrypt(new byte[]{}, 101) + configUrl);
                // The reply goes straight to parseResponse; an empty reply leaves lastRequestTimes
                // unchanged, so the same events are requested again on the next check.
                String result = HttpHelper.postForm(configUrl, params, true);
                Logger.debug(StringDecoder.decrypt(new byte[]{}, 206),
                        StringDecoder.decrypt(new byte[]{}, 96) + result);
                parseResponse(result, eventIds);
            } catch (Exception e) {
                Logger.error(StringDecryptor.decrypt(new byte[]{}, 203),
                        StringDecryptor.decrypt(new byte[]{}, 7) + e.getMessage());
            } finally {
                // Without this reset, one thrown exception would leave the flag set and block
                // every later request.
                isRequesting.set(false); //确保无论有无异常，都会更新
            }
        }
    }

    /**
     * 更新数据库
     */
    private static void applyEntries(JSONArray listArray, List<String> eventIds) throws JSONException {
        // All records from one reply share a single expiry computed below.
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 183),
                StringDecryptor.decrypt(new byte[]{}, 114));
        // 设置数据有效期（1到2天，随机）
        long expiryTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000) + new Random().nextInt(24 * 60 * 60 * 1000);
        // With no entries, every requested id is stored with default weight so its expiry still
        // moves forward.
        if (listArray == null || listArray.length() <= 0) {
            storeIds(eventIds, expiryTime);
            return;
        }
        List<String> requestIds = new ArrayList<>();
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject configObj = listArray.optJSONObject(i);
            // A null element gives "" and is skipped, so storeEntry only ever receives a non-null
            // object here.
            String eventId = configObj == null ? "" : configObj.optString(StringDecryptor.decrypt(new byte[]{}, 158));
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 41),
                    StringDecoder.decrypt(new byte[]{}, 14) + eventId);
            if (!TextUtils.isEmpty(eventId)) {
                requestIds.add(eventId);
                storeEntry(eventId, configObj, expiryTime);
            }
        }
        // Requested ids that the reply did not include still get default records through
        // pruneAndStore.
        pruneAndStore(eventIds, expiryTime, requestIds);
    }

    /**
     * Compares the incoming weight with the stored one. Example: local 80, incoming 50 saves only
     * key and expiry; local 80, incoming 90, or local 0, goes on to the type switch. A missing
     * weight reads as 0, so any positive local weight wins.
     */
    private static void storeEntry(String eventId, JSONObject configObj, long expiryTime) throws JSONException {
        int confWeight = configObj == null ? 0 : configObj.optInt(StringDecryptor.decrypt(new byte[]{}, 79));
        int localWeight = CloudConfigStore.getInstance().getIntValue(eventId);
        Logger.debug(StringDecoder.decrypt(new byte[]{}, 170),
                StringDecryptor.decrypt(new byte[]{}, 169) + localWeight
                + StringDecoder.decrypt(new byte[]{}, 11) + confWeight);
        if (localWeight > 0 && confWeight <= localWeight) {
            storeSimpleEntry(configObj, expiryTime);
            return;
        }
        // A missing type field reads as 0 and takes the TYPE_PLAIN path.
        int entryType = configObj != null ? configObj.optInt(StringDecoder.decrypt(new byte[]{}, 242)) : -1;
        Logger.debug(StringDecryptor.decrypt(new byte[]{}, 65),
                StringDecryptor.decrypt(new byte[]{}, 94) + entryType);
        switch (entryType) {
            case TYPE_PLAIN:
            case TYPE_WITH_LIMIT: {
                storeTypedEntry(configObj, expiryTime, confWeight);
                break;
            }
            case TYPE_DELETE: {
                storeRulesEntry(configObj, expiryTime);
                break;
            }
            default:
                Logger.debug(StringDecryptor.decrypt(new byte[]{}, 188),
                        StringDecryptor.decrypt(new byte[]{}, 9));
        }
    }

    /**
     * 存入规则字段
     */
    private static void storeRulesEntry(JSONObject configObj, long expiryTime) {
        // Saves a record only when the object carries the checked field; its extras come from
        // mergeEntries and are null if merging failed.
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (configObj != null && configObj.has(StringDecoder.decrypt(new byte[]{}, 206))) {
            CacheRecord entity = new CacheRecord();
            entity.content = configObj.optString(StringDecryptor.decrypt(new byte[]{}, 183));
            entity.key = configObj.optString(StringDecoder.decrypt(new byte[]{}, 139));
            entity.weight = parseWeight(configObj);
            entity.expiry = expiryTime;
            // mergeEntries writes the merged array into configObj and returns that same object.
            entity.extras = mergeEntries(entity.key, configObj);
            records.add(entity);
        } else {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 226),
                    StringDecoder.decrypt(new byte[]{}, 146));
        }
        if (!records.isEmpty()) {
            CloudConfigStore.getInstance().saveAsync(records);
        } else {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 109),
                    StringDecryptor.decrypt(new byte[]{}, 245));
        }
    }

    /**
     * Writes only key and expiry, with no content or weight of its own.
     */
    private static void storeSimpleEntry(JSONObject configObj, long expiryTime) {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (configObj != null) {
            CacheRecord entity = new CacheRecord();
            entity.key = configObj.optString(StringDecryptor.decrypt(new byte[]{}, 10));
            entity.expiry = expiryTime;
            records.add(entity);
        }
        if (!records.isEmpty()) {
            CloudConfigStore.getInstance().saveAsync(records);
        } else {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 91),
                    StringDecoder.decrypt(new byte[]{}, 131));
        }
    }

    /**
     * When the incoming object lacks the checked field, an array from the stored record's extras
     * is copied into configObj, so the saved extras keep it; configObj itself is modified.
     */
    private static void storeTypedEntry(JSONObject configObj, long expiryTime, int confWeight) throws JSONException {
        ArrayList<CacheRecord> records = new ArrayList<>();
        if (configObj != null) {
            CacheRecord entity = new CacheRecord();
            entity.content = configObj.optString(StringDecryptor.decrypt(new byte[]{}, 57));
            entity.key = configObj.optString(StringDecryptor.decrypt(new byte[]{}, 122));
            entity.weight = parseWeight(configObj);
            entity.expiry = expiryTime;
            if (!configObj.has(StringDecoder.decrypt(new byte[]{}, 156))) {
                CacheRecord existing = CloudConfigStore.getInstance().getItem(entity.key);
                if (existing != null && existing.extras != null
                        && existing.extras.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 164)) != null) {
                    JSONArray oldIntercept = existing.extras.optJSONArray(StringDecoder.decrypt(new byte[]{}, 40));
                    configObj.put(StringDecryptor.decrypt(new byte[]{}, 180), oldIntercept);
                }
            }
            entity.extras = configObj;
            records.add(entity);
        }
        if (!records.isEmpty()) {
            CloudConfigStore.getInstance().saveAsync(records);
        } else {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 222),
                    StringDecoder.decrypt(new byte[]{}, 67));
        }
    }

    /**
     * Clamps to 0..100 with fallback 100. Example: 150 gives 100, -5 gives 100, missing gives 100,
     * 40 stays 40, 0 stays 0.
     */
    private static int parseWeight(JSONObject jsonObject) {
        int weight = DEFAULT_WEIGHT;
        try {
            weight = jsonObject.optInt(StringDecoder.decrypt(new byte[]{}, 115), DEFAULT_WEIGHT);
            if (weight < 0 || weight > DEFAULT_WEIGHT) {
                weight = DEFAULT_WEIGHT;
            }
        } catch (Exception e) {
            Logger.debug(StringDecryptor.decrypt(new byte[]{}, 46),
                    StringDecoder.decrypt(new byte[]{}, 220) + e.getMessage());
        }
        return weight;
    }

    /**
     * 合并逻辑
     */
    private static JSONObject mergeEntries(String eventId, JSONObject configObj) {
        // Looks up the stored record by key, merges its array with the incoming one, and writes
        // the result back into configObj; returns null on any exception.
        try {
            CacheRecord cacheRecord = CloudConfigStore.getInstance().getItem(eventId);
            JSONArray originArray = null;
            if (cacheRecord != null && cacheRecord.extras != null) {
                originArray = cacheRecord.extras.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 247));
            }
            JSONArray newArray = configObj.optJSONArray(StringDecryptor.decrypt(new byte[]{}, 25));
            JSONArray mergedState = mergeArrays(originArray, newArray);
            configObj.put(StringDecryptor.decrypt(new byte[]{}, 125), mergedState);
            return configObj;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 154),
                    StringDecoder.decrypt(new byte[]{}, 211) + e.toString());
            return null;
        }
    }

    private static JSONArray mergeArrays(JSONArray oldArray, JSONArray newArray) {
        // mergedArray starts as the very array passed in, so removals and appends change oldArray
        // itself.
        JSONArray mergedArray = oldArray;
        try {
            for (int i = 0; newArray != null && i < newArray.length(); i++) {
                JSONObject newItem = newArray.optJSONObject(i);
                // A null element throws here; the catch returns whatever has been merged so far.
                String requestTag = newItem.optString(StringDecryptor.decrypt(new byte[]{}, 104));

                // 查找是否有相同标识的项
                for (int j = 0; mergedArray != null && j < mergedArray.length(); j++) {
                    JSONObject oldItem = mergedArray.optJSONObject(j);
                    String oldR = oldItem.optString(StringDecryptor.decrypt(new byte[]{}, 29));

                    if (TextUtils.equals(requestTag, oldR)) {
                        // 如果找到相同标识的项，则删除旧的
                        mergedArray.remove(j);
                        break;
                    }
                }
                // An item whose checked field equals the fixed decoded value is not appended, so
                // it only removes the matching older item.
                if (!newItem.has(StringDecryptor.decrypt(new byte[]{}, 72))
                        || (newItem.has(StringDecryptor.decrypt(new byte[]{}, 97))
                        && !TextUtils.equals(newItem.optString(StringDecryptor.decrypt(new byte[]{}, 75)),
                        StringDecoder.decrypt(new byte[]{}, 46)))) {
                    if (mergedArray == null) {
                        mergedArray = new JSONArray();
                    }
                    // 添加新的状态
                    mergedArray.put(newItem);
                }
            }
            return mergedArray;
        } catch (Exception e) {
            Logger.error(StringDecryptor.decrypt(new byte[]{}, 108),
                    StringDecryptor.decrypt(new byte[]{}, 156) + e.toString());
            return mergedArray;
        }
    }

    /**
     * Acts only when the counts differ. Example: requested [a, b, c], reply [a, c] stores b with
     * default weight and the shared expiry.
     */
    private static void pruneAndStore(List<String> requestList, long expiryTime, List<String> respEventIds) {
        try {
            if (requestList.size() != respEventIds.size()) {
                // 移除已从接口返回的数据（剩余的无更新数据，即接口返回空数据）
                requestList = new ArrayList<>(requestList);
                requestList.removeAll(respEventIds);
                // 将 移除剩余数据 更新缓存（有效期）
                storeIds(requestList, expiryTime);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decrypt(new byte[]{}, 91),
                    StringDecryptor.decrypt(new byte[]{}, 64) + e.toString());
        }
    }

    /**
     * Builds default-weight records for each id; an empty list still reaches saveAsync, as an
     * empty batch.
     */
    private static void storeIds(List<String> entryList, long expiryTime) {
        try {
            ArrayList<CacheRecord> records = new ArrayList<>();
            for (int i = 0; i < entryList.size(); i++) {
                CacheRecord entity = new CacheRecord();
                entity.key = entryList.get(i);
                // 存入默认权重
                entity.weight = DEFAULT_WEIGHT;
                entity.expiry = expiryTime;
                records.add(entity);
            }
            CloudConfigStore.getInstance().saveAsync(records);
        } catch (Exception e) {
            Logger.error(StringDecoder.decrypt(new byte[]{}, 127),
                    StringDecoder.decrypt(new byte[]{}, 73) + e.toString());
        }
    }

    public static void scheduleReport(JSONObject payload) {
        // Returns at once; DelayedEventTask handles the payload later on TaskExecutor's thread.
        TaskExecutor.execute(new DelayedEventTask(payload));
    }
}
