/*
 * Callback that receives an account level as a JSON string.
 */
package sdk.core.internal.log.util.device.callback;

public interface AccountLevelListener<T> {
    void onAccountLevel(String json);
}
