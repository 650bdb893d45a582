/*
 * Works out the app's install channel from three sources in turn: the Hume SDK, the Kwai Turbo
 * helper, and a channel entry read from the APK at the application's source path. resolveChannel
 * caches the first non-empty short name in channel. Each reader that accepts a value also stores
 * the unshortened form in fullChannel, which getChannel returns. Both fields are filled lazily, so
 * getChannel depends on resolveChannel running the readers.
 */
package app.channel.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.kwai.monitor.payload.TurboHelper;

import java.io.File;

import com.xiaomi.gamecenter.channel.st.ChannelZipUtil;
import app.core.cache.task.singleton.Singleton;
import app.assets.LogHelper;

public class ChannelReader extends Singleton {

    public static ChannelReader getReader() {
        return (ChannelReader) getInstance(ChannelReader.class);
    }

    /**
     * null means not resolved yet; after resolveChannel it is never null, and an empty string
     * stands for no channel.
     */
    public String channel = null;
    public String fullChannel = null;

    /**
     * Returns null when there is no ApplicationInfo or reading it throws; readApkChannel then
     * returns an empty string.
     */
    public static String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                sourceDir = null;
            } else {

                sourceDir = appInfo.sourceDir;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return sourceDir;
    }

    public final String readTurboChannel(Context context) {
        String realChannelResult = "";
        try {
            if (context != null) {
                String kuaishouChannel = TurboHelper.getChannel(context);
                // Empty or null input returns early, leaving fullChannel unchanged.
                if (TextUtils.isEmpty(kuaishouChannel)) return "";
                if (kuaishouChannel.length() > 0) {
                    // Values over 30 characters become the marker error_kuaishou and are not
                    // stored in fullChannel, yet the non-empty marker still stops resolveChannel
                    // from trying the APK.
                    if (kuaishouChannel.length() > 30) {
                        realChannelResult = "error_kuaishou";
                    } else {
                        this.fullChannel = kuaishouChannel;
                        realChannelResult = kuaishouChannel;
                        // A numeric suffix such as "name_12" is dropped
                        if (kuaishouChannel.contains("_")) {
                            String[] parts = kuaishouChannel.split("_");
                            // Only exactly two parts with a numeric tail are shortened: name_12
                            // becomes name, while name_ab and a_b_12 stay whole; fullChannel keeps
                            // the full text either way.
                            if (parts.length == 2) {
                                try {
                                    Integer.parseInt(parts[1]);
                                    realChannelResult = kuaishouChannel.split("_")[0];
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return realChannelResult;
    }

    public final String readHumeChannel(Context context) {
        String realChannelResult = "";
        try {
            if (context != null) {
                String csjChannel = HumeSDK.getChannel(context);
                if (TextUtils.isEmpty(csjChannel)) return "";
                if (csjChannel.length() > 0) {
                    // Same 30-character limit and suffix rule as readTurboChannel, with error_csj
                    // as the marker; a non-numeric tail is kept without logging.
                    if (csjChannel.length() > 30) {
                        realChannelResult = "error_csj";
                    } else {
                        this.fullChannel = csjChannel;
                        realChannelResult = csjChannel;
                        if (csjChannel.contains("_")) {
                            String[] parts = csjChannel.split("_");
                            if (parts.length == 2) {
                                try {
                                    Integer.parseInt(parts[1]);
                                    realChannelResult = csjChannel.split("_")[0];
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        return realChannelResult;
    }

    public final String readApkChannel(Context context) {
        String apkPath = getSourceDir(context);
        if (apkPath != null) {
            return readChannelFromFile(new File(apkPath));
        }
        return "";
    }

    public String resolveChannel(Context context) {
        // Readers run only on the first call; later calls return the cached value even when it is
        // empty.
        if (this.channel == null) {
            this.channel = readHumeChannel(context);
            LogHelper.logDebug("", "csj_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readTurboChannel(context);
            }
            LogHelper.logDebug("", "kuaishou_channel: " + this.channel);
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = readApkChannel(context);
            }
            LogHelper.logDebug("", "gdt_channel: " + this.channel);

            if (!TextUtils.isEmpty(this.channel)) {
                // The literal text "null" from any source is treated as no channel.
                if ("null".equals(this.channel)) {
                    this.channel = "";
                }
            }
            if (TextUtils.isEmpty(this.channel)) {
                this.channel = "";
            }
        }
        LogHelper.logDebug("", "channel: " + this.channel);
        return this.channel;
    }

    public final String readChannelFromFile(File apkFile) {
        String result = "";
        String value;
        try {
            value = ChannelZipUtil.readChannel(apkFile);
        } catch (Throwable e) {
            e.printStackTrace();
            return result;
        }
        try {
            if (TextUtils.isEmpty(value)) {
                result = "";
            } else {
                // The APK value is accepted only below 10 characters; a longer value leaves result
                // empty and fullChannel untouched. For abc_7 the method returns abc straight from
                // the inner try.
                if (value.length() < 10) {
                    this.fullChannel = value;
                    result = value;
                    if (value.contains("_")) {
                        String[] parts = value.split("_");
                        if (parts.length == 2) {
                            try {
                                Integer.parseInt(parts[1]);
                                return value.split("_")[0];
                            } catch (Throwable e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // If the checks above throw, the raw value is returned unshortened.
            result = value;
            e.printStackTrace();
        }
        return result;
    }

    public String getChannel(Context context) {
        // Resolution runs only while fullChannel is null; when the chosen source gave an error
        // marker or nothing was found, fullChannel ends as an empty string.
        if (this.fullChannel == null) {
            resolveChannel(context);
            if (TextUtils.isEmpty(this.fullChannel)) {
                this.fullChannel = "";
            }
        }
        return this.fullChannel;
    }
}
