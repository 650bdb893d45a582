package app.net.http;

/** The type of an analytics vendor adapter, as its adapters name it. */
public abstract class AnalyticsProvider extends AnalyticsSdk {
}
