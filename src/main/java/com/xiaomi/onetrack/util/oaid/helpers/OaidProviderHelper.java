package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

/** Reads the OAID from the device's OAID provider service (IOaidProvider), when it says it supports it. */
public class OaidProviderHelper {
    public String getOaid(Context context) {
        return OaidServiceHelper.query(context, IOaidProvider.class.getName(), binder -> {
            IOaidProvider provider = new IOaidProvider.Proxy(binder);
            return provider.isSupported() ? provider.getOaid() : "";
        });
    }
}
