package app.sdk.bootstrap.ads.loader;

/** The ad SDK's host for a test load: the ad unit under test and the state that its loader last reported. */
public class AdSdkHost {
    private static final AdSdkHost instance = new AdSdkHost();

    private String adUnit;
    private int logState = AdLoader.STATE_IDLE;

    public static AdSdkHost getInstance() {
        return instance;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    void report(int state) {
        logState = state;
    }

    /** The last load state: {@link AdLoader#STATE_IDLE}, LOADING, LOADED or FAILED. */
    public int getLogState() {
        return logState;
    }

    /** The ad unit under test and its load state, as "unit:state"; empty before a unit is set. */
    public String getSessionInfo() {
        return adUnit == null ? "" : adUnit + ":" + logState;
    }
}
