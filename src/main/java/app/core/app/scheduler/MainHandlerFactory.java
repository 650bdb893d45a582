package app.core.app.scheduler;

import android.os.Handler;
import android.os.Looper;

/** Makes the main thread's handler that the app posts its work to. */
public class MainHandlerFactory {

    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
