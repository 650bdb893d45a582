package app.core.pay.order;

import app.core.runtime.thread.MainThread;

/** Holds what runs when the game asks to exit; the game asks through {@link #openExitGame()}. */
public final class ExitGameManager {
    private static final ExitGameManager instance = new ExitGameManager();
    private Runnable openExitGameCallback;

    public static ExitGameManager getInstance() {
        return instance;
    }

    public void setOpenExitGameCallback(Runnable callback) {
        this.openExitGameCallback = callback;
    }

    public void openExitGame() {
        if (openExitGameCallback != null) {
            MainThread.getMainHandler().post(openExitGameCallback);
        }
    }
}
