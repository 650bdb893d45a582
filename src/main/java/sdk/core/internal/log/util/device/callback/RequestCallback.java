/*
 * Callback for a request that either succeeds or fails with a code and message.
 */
package sdk.core.internal.log.util.device.callback;

public interface RequestCallback {
    void onError(int code, String message);
    void onSuccess();
}
