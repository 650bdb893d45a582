package com.xiaomi.gamecenter.channel.v1reader;

import android.content.Context;

import app.channel.reader.ChannelReader;

public class ChannelUtil {
    // The channel stored in the comment of the app's own APK
    public static String readChannelId(Context context) {
        return ChannelReader.getReader().readApkChannel(context);
    }
}
