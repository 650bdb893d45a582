package sdk.base.core.session.message;

import app.assets.LogHelper;
import app.core.app.scheduler.assets.MainThreadPoster;

/** Posts the engine's messages to the app's debug log, on the main thread. */
public class MessagePoster {
    static final String TAG = "MessagePoster";
    private static final MessagePoster instance = new MessagePoster();

    public static MessagePoster getInstance() {
        return instance;
    }

    public void post(final String message) {
        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                LogHelper.logDebug(TAG, message);
            }
        });
    }
}
