package app.sdk.bootstrap.ads.loader;

import com.device.info.DeviceInfo;

import ad.interstitial.impl.AdSdkManager;

/**
 * Loads one ad unit for the debug screen's test: it starts the ad SDK through the ad layer's entry
 * ({@link AdSdkManager#init}) with the unit, and reports each state to {@link AdSdkHost}.
 */
public class AdLoader {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    private final String adUnit;

    public AdLoader(String adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnit() {
        return adUnit;
    }

    /** Loads the unit; on a failure, once more when retry is on. */
    public void load(final boolean retry) {
        AdSdkHost.getInstance().report(STATE_LOADING);
        AdSdkManager.getInstance().init(adUnit, new AdSdkManager.InitCallback() {
            @Override
            public void onSuccess() {
                AdSdkHost.getInstance().report(STATE_LOADED);
            }

            @Override
            public void onFailed(int code) {
                if (retry) {
                    load(false);
                } else {
                    AdSdkHost.getInstance().report(STATE_FAILED);
                }
            }
        });
    }

    /** Runs the test load of the ad unit that the debug screen stored. */
    public static class TestLoad {
        private AdLoader adLoader;
        private boolean retryEnabled;

        /** Makes the loader for the stored ad unit. */
        public void prepare() {
            adLoader = new AdLoader(DeviceInfo.getAltId());
        }

        public void setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
        }

        public void start() {
            if (adLoader != null) {
                adLoader.load(retryEnabled);
            }
        }

        /** The loader; null before prepare. */
        public AdLoader getAdLoader() {
            return adLoader;
        }
    }
}
