package app.ads.overlay;

import java.util.HashMap;

/** The settings that the ad host hands an ad source when it loads it. */
public class AdSourceParam {
    private final String appId;
    private final HashMap<String, String> param;

    public AdSourceParam(String appId, HashMap<String, String> param) {
        this.appId = appId;
        this.param = param;
    }

    public String getAppId() {
        return appId;
    }

    public HashMap<String, String> getParam() {
        return param;
    }
}
