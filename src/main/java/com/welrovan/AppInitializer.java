/*
 * Application lifecycle delegate that only writes an info log, under a decoded tag, when the base
 * context is attached and when the application is created.
 */
package com.welrovan;

import android.app.Application;
import android.content.Context;

import com.plugin.lifecycle.base.ApplicationDelegate;

import app.assets.LogHelper;
import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class AppInitializer extends ApplicationDelegate {
    /**
     * Decoded once per instance when it is constructed, and shared by both lifecycle log calls.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 170);

    @Override
    public void attachBaseContext(Application app, Context ctx) {
        LogHelper.logInfo(this.tag, StringDecryptor.decryptString(new byte[]{}, 108));
    }

    @Override
    public void onCreate(Application app) {
        LogHelper.logInfo(this.tag, StringDecoder.decode(new byte[]{}, 253));
    }

    @Override
    public int getPayType() {
        // Returns 0 on every call; no field or argument affects it.
        return 0;
    }
}
