package app.ads.nativead.ui;

/** Told when a native ad's view is closed. */
public interface CloseListener {
    void onClose();
}
