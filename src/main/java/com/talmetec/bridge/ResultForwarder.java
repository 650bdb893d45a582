/*
 * Adapts a ResultListener to the ServiceManager.ResultCallback stored in a BridgeCall. It turns
 * each result into a success flag plus a JSON string.
 */
package com.talmetec.bridge;

import java.util.HashMap;

import org.json.JSONObject;

import sdk.core.callback.ResultListener;
import sdk.core.callback.ServiceResult;
import sdk.core.service.ServiceManager;

public class ResultForwarder implements ResultListener {
    public final BridgeCall call;

    public ResultForwarder(BridgeCall call) {
        this.call = call;
    }

    @Override
    public void onResult(ServiceResult result) {
        ServiceManager.ResultCallback callback = this.call.callback;
        // With no callback the result is dropped. A null result reports false with an empty
        // string.
        if (callback != null)
            if (result != null) {
                HashMap<String, Object> values = new HashMap<>();
                // report fills the map, and JSONObject then serialises its entries into the string
                // that is passed back.
                result.report(values);
                callback.onResult(true, new JSONObject(values).toString());
            } else {
                callback.onResult(false, "");
            }
    }
}
