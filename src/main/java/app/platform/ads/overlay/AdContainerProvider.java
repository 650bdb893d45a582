package app.platform.ads.overlay;

/** Knows which ad position last gave its screen back, once its splash ad ended. */
public class AdContainerProvider {
    private static final AdContainerProvider instance = new AdContainerProvider();

    private String boundAdId;

    public static AdContainerProvider getInstance() {
        return instance;
    }

    public void bindAd(String adId) {
        boundAdId = adId;
    }
}
