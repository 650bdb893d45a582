package com.talmetec.bridge;

import sdk.core.service.ServiceManager;

/** The bridge call whose result a {@link ResultForwarder} hands to the game's callback. */
public class BridgeCall {
    public final ServiceManager.ResultCallback callback;

    public BridgeCall(ServiceManager.ResultCallback callback) {
        this.callback = callback;
    }
}
