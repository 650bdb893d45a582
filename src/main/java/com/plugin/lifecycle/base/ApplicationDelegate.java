package com.plugin.lifecycle.base;

import android.app.Application;
import android.content.Context;

/** The app's own part of the Application's lifecycle, run by the Application that the manifest names. */
public abstract class ApplicationDelegate {

    public abstract void attachBaseContext(Application app, Context ctx);

    public abstract void onCreate(Application app);

    public abstract int getPayType();
}
