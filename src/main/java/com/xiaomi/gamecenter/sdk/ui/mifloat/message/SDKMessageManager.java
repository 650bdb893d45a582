package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import java.util.ArrayList;
import java.util.List;

/** Messages received and not yet shown; dropped when the app goes to the background. */
public class SDKMessageManager {
    private static final SDKMessageManager INSTANCE = new SDKMessageManager();
    private final List<Object> pending = new ArrayList<>();

    public static SDKMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object message) {
        pending.add(message);
    }

    public synchronized void clear() {
        pending.clear();
    }
}
