package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** What the float's container reports: its size, the display metrics, configuration changes. */
public interface FloatWindowCallback {
    void onMetricsChanged(int densityDpi);

    void onConfigurationChanged(Configuration configuration);

    void onSizeMeasured(int size);
}
