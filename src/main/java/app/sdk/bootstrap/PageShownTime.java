package app.sdk.bootstrap;

/** When the page on top was shown: the time its activity last resumed (the app's start, before any). */
public class PageShownTime {

    public static long shown() {
        return SdkManager.getInstance().getResumedAt();
    }
}
