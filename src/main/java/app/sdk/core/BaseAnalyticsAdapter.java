package app.sdk.core;

import app.analytics.core.AnalyticsAdapter;

/** The type of an analytics adapter, as its adapters name it. */
public abstract class BaseAnalyticsAdapter extends AnalyticsAdapter {
}
