/*
 * Keeps tracking events in one file per day under the app's files directory and hands them back
 * for upload. writeEvent wraps an event's name and parameters in a JSON object, passes it through
 * EventStore.encrypt and KeyManager.encrypt, and appends the result as one line; readCachedEvents
 * reverses this line by line. The volatile flags hasCachedData and uploading gate
 * uploadCachedEvents, which sets uploading and schedules a CacheUploader that reads, clears, then
 * resets the flag. writeEvent, readCachedEvents, clearCache and uploadCachedEvents are
 * synchronized on the class, so their file access does not interleave.
 */
package com.xiaomi.onetrack.db;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;
import com.xiaomi.onetrack.api.CachedEventHandler;
import com.xiaomi.onetrack.security.KeyManager;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;

public class EventCache {
    public static final long STATE_NONE = 0L;
    public static final long STATE_READY = 1L;
    public static final long STATE_DONE = 2L;
    /**
     * Pattern passed to String.format with the formatted date; writeEvent, clearCache and
     * readCachedEvents all build today's file name this way, so they agree on which file is
     * today's.
     */
    private static String fileNameFormat = StringDecoder.decryptString(new byte[]{}, 61);
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decryptString(new byte[]{}, 42));
    private static boolean enabled = false;
    private static final String EXTRA_KEY = StringDecoder.decryptString(new byte[]{}, 69);
    private static final String EXTRA_VALUE = StringDecoder.decryptString(new byte[]{}, 160);


    public static boolean getEnabled() {
        return enabled;
    }


    /**
     * Wraps the event in an EventTask and gives it to TaskExecutor instead of writing on the
     * caller's thread.
     */
    public static void submitEvent(String event, String params) {
        TaskExecutor.execute(new EventTask(event, params));
    }


    /**
     * Writes on the calling thread, blocking while another synchronized cache method holds the
     * class lock.
     */
    public static void cacheEvent(String event, String params) {
        writeEvent(event, params);
    }

    // Appends the event as one encoded line to today's cache file.
    private static synchronized void writeEvent(String event, String params) {
        try {
            String fileName = dateFormat.format(new Date());
            fileName = String.format(fileNameFormat, fileName);
            File file = new File(getCacheDir(), fileName);
            BufferedWriter writer = null;
            FileWriter fileWriter = null;

            try {
                // When the parent directory is missing, mkdirs creates it with any missing
                // ancestors before the file is created; an existing file is reused.
                if (!file.exists()) {
                    if (file.getParentFile().exists()) {
                        file.createNewFile();
                    } else {
                        new File(file.getParentFile().getAbsolutePath()).mkdirs();
                        file.createNewFile();
                    }
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decryptString(new byte[]{}, 51), event);
                jsonObject.put(StringDecryptor.decryptString(new byte[]{}, 87), params);
                byte[] encryptBytes = EventStore.encrypt(jsonObject.toString());
                // Append mode keeps earlier events of the same day, and the newline after each
                // record lets readCachedEvents split records with readLine.
                fileWriter = new FileWriter(file, true);
                writer = new BufferedWriter(fileWriter);
                writer.write(KeyManager.encrypt(encryptBytes));
                writer.newLine();
                // Re-arms canUpload after clearCache or an empty directory set the flag to false.
                hasCachedData = true;
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 81),
                        StringDecoder.decryptString(new byte[]{}, 88) + e.toString());
                e.printStackTrace();
            } finally {
                // Closed in finally so the file handle is released even when encoding or writing
                // throws; such an exception is only logged, so that event is dropped.
                IoUtils.close(writer);
                IoUtils.close(fileWriter);
            }

        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Starts true so the first upload attempt in a process reads whatever earlier runs left on
     * disk; clearCache sets it to false once the cache directory is empty or missing.
     */
    private static volatile boolean hasCachedData = true;
    private static volatile boolean uploading = false;

    /**
     * Returns the argument, not the previous value.
     */
    public static boolean setUploading(boolean uploading) {
        EventCache.uploading = uploading;
        return uploading;
    }


    /**
     * Cache directory path: the app's files directory, a separator, then a fixed subdirectory
     * name.
     */
    private static String getCacheDir() {
        return AppContext.getContext().getFilesDir()
                .getAbsolutePath() + File.separator + StringDecoder.decryptString(new byte[]{}, 49);
    }


    public static void setEnabled(boolean enabled) {
        EventCache.enabled = enabled;
    }



    public static final String KEY_TIMESTAMP = StringDecryptor.decryptString(new byte[]{}, 203);

    public static final String CACHE_DIR_NAME = StringDecryptor.decryptString(new byte[]{}, 116);


    public static boolean isFirstRun() {
        // True while a particular marker file is absent from the files directory.
        return !(new File(AppContext.getContext().getFilesDir(), StringDecoder.decryptString(new byte[]{}, 29))).exists();
    }


    public static boolean canUpload() {
        // An upload may start only when none is in progress and data may be on disk.
        return !uploading && hasCachedData;
    }


    // Replays the cached events to the handler on a background task.
    public static synchronized void uploadCachedEvents(CachedEventHandler handler) {
        if (!canUpload()) {
            return;
        }
        // Scheduling needs a handler and the absent marker file; setting uploading before execute,
        // under the class lock, makes concurrent or later calls return early until CacheUploader
        // resets it.
        if (handler != null && isFirstRun()) {
            uploading = true;
            TaskExecutor.execute(new CacheUploader(handler));
        }
    }


    // Creates one marker file and removes the other, depending on the flag.
    public static void switchMarkerFile(boolean flag) {
        File firstMarker = new File(AppContext.getContext().getFilesDir(), StringDecryptor.decryptString(new byte[]{}, 253));
        File secondMarker = new File(AppContext.getContext().getFilesDir(), StringDecoder.decryptString(new byte[]{}, 202));

        try {
            // With flag true the first marker is created and the second removed, with false the
            // reverse; createNewFile leaves an already existing marker untouched.
            if (flag) {
                firstMarker.createNewFile();
                if (secondMarker.exists()) {
                    secondMarker.delete();
                }
            } else {
                secondMarker.createNewFile();
                if (firstMarker.exists()) {
                    firstMarker.delete();
                }
            }
        } catch (IOException e) {
            // An IOException from createNewFile is logged together with the flag value and not
            // rethrown.
            Logger.error(StringDecoder.decryptString(new byte[]{}, 121),
                    StringDecryptor.decryptString(new byte[]{}, 252) + flag
                    + StringDecoder.decryptString(new byte[]{}, 108), e);
        }
    }


    // Deletes cache files; today's file is kept unless includeToday is set.
    public static synchronized void clearCache(boolean includeToday) {
        try {
            File cacheDir = new File(getCacheDir());
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                // Recomputes today's name exactly as writeEvent does, so with includeToday false
                // only the file currently being appended to survives.
                String todayName = dateFormat.format(new Date());
                todayName = String.format(fileNameFormat, todayName);
                File[] files = cacheDir.listFiles();

                for (int index = 0; index < files.length; ++index) {
                    // isFile skips subdirectories; the name comparison ignores case.
                    if (files[index].isFile() && (includeToday || !files[index].getName().equalsIgnoreCase(todayName))) {
                        files[index].delete();
                    }
                }

                // Lists again after deleting: hasCachedData becomes false only when nothing,
                // neither today's kept file nor a subdirectory, remains.
                if (cacheDir.listFiles().length == 0) {
                    hasCachedData = false;
                }
            } else {
                // A missing cache directory means nothing is cached.
                hasCachedData = false;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decryptString(new byte[]{}, 234),
                    StringDecoder.decryptString(new byte[]{}, 75) + e.toString());
            e.printStackTrace();
        }
    }



    /**
     * Reads only today's file and returns null when it does not exist; files from other days are
     * not read here.
     */
    public static synchronized List<JSONObject> readCachedEvents() {
        try {
            String fileName = dateFormat.format(new Date());
            fileName = String.format(fileNameFormat, fileName);
            File file = new File(getCacheDir(), fileName);
            if (!file.exists()) {
                return null;
            }

            List<JSONObject> jsonObjectList = new ArrayList<>();
            FileReader fileReader = null;
            BufferedReader reader = null;
            try {
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);

                for (String line = null; (line = reader.readLine()) != null; ) {
                    // Each line has its own try, so an undecodable or malformed line is logged and
                    // skipped while the remaining lines still load.
                    try {
                        String json = EventStore.decrypt(KeyManager.decrypt(line));
                        JSONObject jsonObject = new JSONObject(json);
                        jsonObjectList.add(jsonObject);
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decryptString(new byte[]{}, 67),
                                StringDecryptor.decryptString(new byte[]{}, 36) + e.toString());
                    }
                }
            } catch (Exception e) {
                Logger.error(StringDecoder.decryptString(new byte[]{}, 67),
                        StringDecryptor.decryptString(new byte[]{}, 36) + e.toString());
                e.printStackTrace();
            } finally {
                IoUtils.close(reader);
                IoUtils.close(fileReader);
            }

            // Only the newest 100 events are returned.
            if (jsonObjectList.size() > 100) {
                // For example, 250 parsed lines leave indices 150 to 249, the most recently
                // appended ones.
                jsonObjectList = jsonObjectList.subList(jsonObjectList.size() - 100, jsonObjectList.size());
            }

            // Sets the flag when anything was loaded and leaves it unchanged for an empty list.
            if (jsonObjectList.size() > 0) {
                hasCachedData = true;
            }
            return jsonObjectList;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }
}
