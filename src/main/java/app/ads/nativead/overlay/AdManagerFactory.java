package app.ads.nativead.overlay;

import android.app.Application;

import app.ads.overlay.AdItem;
import app.sdk.bootstrap.SdkManager;

/** Reports an event of a native ad by its position: made with create(), given the event, then report(). */
public class AdManagerFactory {
    private static final AdManagerFactory instance = new AdManagerFactory();

    private AdItem.Reporter kind;
    private int position;

    public static AdManagerFactory getInstance() {
        return instance;
    }

    public static AdManagerFactory create() {
        return new AdManagerFactory();
    }

    public Application getApplication() {
        return SdkManager.getInstance().getApplication();
    }

    public AdManagerFactory trackClick(int position) {
        this.kind = AdItem.Reporter.fallback;
        this.position = position;
        return this;
    }

    public void report() {
        AdItem.track(AdManagerFactory.class.getSimpleName(), kind, String.valueOf(position));
    }
}
