package app.ads.common.sdk.config;

/** The ad settings that pick the native views' style: 0 shows the badge, other styles a button and close icon. */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    private int styleType;

    public static SdkConfig getInstance() {
        return instance;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }
}
