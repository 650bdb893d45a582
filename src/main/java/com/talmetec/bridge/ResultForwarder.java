package com.talmetec.bridge;

import java.util.HashMap;

import sdk.core.callback.ResultListener;
import sdk.core.callback.ServiceResult;
import sdk.core.service.ServiceManager;

public class ResultForwarder implements ResultListener {
    public final SdkBridge$46 this$1;

    public ResultForwarder(SdkBridge$46 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onResult(ServiceResult result) {
        ServiceManager.ResultCallback callback = this.this$1.val$callBack;
        if (callback != null)
            if (result != null) {
                result.report(new HashMap<>());
                // always ends with a NullPointerException once a result was reported
                throw null;
            } else {
                callback.onResult(false, "");
            }
    }
}
