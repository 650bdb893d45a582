package sdk.core.callback;

/** Told the result of a service call. */
public interface ResultListener {
    void onResult(ServiceResult result);
}
