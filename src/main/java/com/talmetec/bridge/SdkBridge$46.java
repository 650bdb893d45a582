package com.talmetec.bridge;

import sdk.core.service.ServiceManager;

/** The bridge call whose result a {@link ResultForwarder} hands to the game's callback. */
public class SdkBridge$46 {
    public final ServiceManager.ResultCallback val$callBack;

    public SdkBridge$46(ServiceManager.ResultCallback callBack) {
        this.val$callBack = callBack;
    }
}
