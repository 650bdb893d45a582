package sdk.core.service;

/** The service calls' side of the bridge. */
public class ServiceManager {
    /** Told whether a service call succeeded, with its result as text. */
    public interface ResultCallback {
        void onResult(boolean success, String result);
    }
}
