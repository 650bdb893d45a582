package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;

/** Reads the OAID from the vendor ROM's identifier service (IIdentifierService). */
public class OaidUtil {
    public static String getOaid(Context context) {
        return com.xiaomi.onetrack.util.oaid.helpers.OaidServiceHelper.queryIdentifier(context,
                IIdentifierService.class.getName());
    }
}
