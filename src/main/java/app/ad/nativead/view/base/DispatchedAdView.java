package app.ad.nativead.view.base;

import app.ad.nativead.overlay.AdContent;
import app.ads.nativead.ui.CloseListener;

/** A native ad's view as the dispatcher drives it: shown on a content, tapped, closed. */
public interface DispatchedAdView {
    void setOnCloseListener(CloseListener listener);

    void bind(AdContent adContent);

    void close();

    void onClick();
}
