package app.sdk.bootstrap.base.registry;

/** The ad unit that the app's ads run on, as the debug screen's test load sets it. */
public class AdUnitRegistry {
    private static final AdUnitRegistry instance = new AdUnitRegistry();

    public String adUnitId;

    public static AdUnitRegistry getInstance() {
        return instance;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
