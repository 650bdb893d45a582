package app.sdk.core.common.tracking;

import android.content.Context;

import java.util.HashMap;

/** Holds the reporter of the bridge's service events, when the host has registered one. */
public class ServiceEvents {
    public interface EventReporter {
        void report(Context context, String eventId, HashMap<String, String> attr);
    }

    public static EventReporter eventReporter;
}
