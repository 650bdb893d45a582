package app.ads.overlay;

import app.ad.nativead.core.AdInfo;
import app.ad.nativead.view.NativeAdData;
import app.assets.LogHelper;

/**
 * One ad as the ad host asks for it: its position and ad unit, its state, and the events that its loader
 * reports, logged and handed to the host's {@link Listener}. The loaders call the same few events under
 * several names.
 */
public class AdItem extends AdInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_CLOSED = 3;
    public static final int STATE_RELEASED = 4;
    public static final int STATE_ERROR = -1;

    public static final String EVENT_LOAD = "load";
    public static final String EVENT_SHOW = "show";
    public static final String EVENT_COUNTDOWN = "countdown";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_REWARD = "reward";
    public static final String EVENT_ERROR = "error";

    /** Receives the events of every ad; the item is null for an ad tracked by its position alone. */
    public interface Listener {
        void onAdEvent(AdItem item, String adId, String event, String... info);
    }

    /** Told when a native ad's own close control is used. */
    public interface NativeCloseListener {
        void nativeClose();
    }

    /** The kinds of event tracked for an ad that has no item: error, show, countdown, click and finish. */
    public enum Reporter {
        instance(EVENT_ERROR), primary(EVENT_SHOW), secondary(EVENT_COUNTDOWN), fallback(EVENT_CLICK), tertiary(EVENT_CLOSE);

        public final String event;

        Reporter(String event) {
            this.event = event;
        }
    }

    private static final String TAG = "AdItem";

    /** The ad host's listener. */
    public static Listener listener;

    private final int id;
    private final String adId;
    private final String slotId;
    private int state = STATE_NONE;
    private String adType = "";
    private NativeAdData nativeAd;
    private String appId = "";
    private NativeCloseListener closeListener;

    /**
     * @param id     this request's number
     * @param adId   the ad position, as the host names it
     * @param slotId the ad unit that the ad SDK loads
     */
    public AdItem(int id, String adId, String slotId) {
        this.id = id;
        this.adId = adId;
        this.slotId = slotId;
    }

    public static void track(String name, Reporter kind, String adId) {
        LogHelper.logDebug(TAG, adId + " " + kind.event + " " + name);
        if (listener != null) {
            listener.onAdEvent(null, adId, kind.event, name);
        }
    }

    public int getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public String getKey() {
        return adId;
    }

    /** The app's id with the ad SDK, as the ad source was handed it. */
    public String getAppId() {
        return appId;
    }

    public AdItem setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppName() {
        android.app.Application application = app.sdk.bootstrap.SdkManager.getInstance().getApplication();
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    public String getAdKey() {
        return adId;
    }

    public String getPlacementId() {
        return slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlot() {
        return slotId;
    }

    /** The template's name: the ad's format, as the host names it. */
    public String getTemplateName() {
        return adType;
    }

    /** The key of the host's wrap layout around the ad: its placement. */
    public String getLayoutKey() {
        return getPlacement();
    }

    /** The ad's format, as the ad host names it. */
    public String getAdType() {
        return adType;
    }

    public AdItem setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public int getState() {
        return state;
    }

    private void event(String event, String... info) {
        LogHelper.logDebug(TAG, adId + " " + slotId + " " + event + " " + String.join(" ", info));
        if (listener != null) {
            listener.onAdEvent(this, adId, event, info);
        }
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public void onLoaded() {
        markLoaded();
    }

    public void onLoadSuccess() {
        markLoaded();
    }

    public NativeAdData getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** A native ad's data is loaded: kept by its id for the views that show it, and reported. */
    public void onAdReady(NativeAdData data) {
        setNativeAd(data);
        app.ads.nativead.overlay.AdManager.getInstance().putAd(id, data);
        markLoaded();
        reportLoaded();
    }

    public void setCloseListener(NativeCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void reportLoaded() {
        event(EVENT_LOAD);
    }

    public void onLoadFinished() {
        reportLoaded();
    }

    public void markShown() {
        state = STATE_SHOWN;
    }

    public void onShow() {
        markShown();
        event(EVENT_SHOW);
    }

    public void recordShown() {
        onShow();
    }

    public void finishShow() {
        onShow();
    }

    public void startCountdown() {
        event(EVENT_COUNTDOWN);
    }

    public void onClick() {
        event(EVENT_CLICK);
    }

    public void recordClick() {
        onClick();
    }

    public void markClicked() {
        onClick();
    }

    public void onClosed() {
        state = STATE_CLOSED;
        event(EVENT_CLOSE);
        if (closeListener != null) {
            closeListener.nativeClose();
        }
    }

    public void reportClose() {
        onClosed();
    }

    public void close() {
        onClosed();
    }

    public void onDismiss() {
        onClosed();
    }

    public void markReleased() {
        state = STATE_RELEASED;
    }

    public void destroy() {
        markReleased();
    }

    public void onRewarded() {
        event(EVENT_REWARD);
    }

    /** An error: the step that failed, why, the SDK's code and its message. */
    public void reportError(String step, String reason, String code, String message) {
        state = STATE_ERROR;
        event(EVENT_ERROR, step, reason, code, message);
    }

    public void reportFailure(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportError(String step, String reason) {
        reportError(step, reason, "", "");
    }

    public void reportFailure(String step, String reason) {
        reportError(step, reason, "", "");
    }

    public void reportEvent(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void report(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void recordFailure(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportLoadError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void recordLoadError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }

    public void reportShowError(String step, String reason, String code, String message) {
        reportError(step, reason, code, message);
    }
}
