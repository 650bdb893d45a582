/*
 * Supplies a device identifier by delegating to the shared d instance, and reports whether two
 * values looked up through l are both present.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.l;

import app.crypto.strings.StringDecryptor;

public class c extends a {

    public static final String a = null;
    public static final String b = null;

    @Override
    public String a(Context context) {
        // The d singleton computes its identifier at construction, so this context only matters on
        // the call that creates it.
        return d.b(context).a();
    }

    public static boolean a() {
        // True only when l.a returns a non-empty value for both keys; null counts as empty.
        return !TextUtils.isEmpty(l.a(StringDecryptor.decryptString(new byte[]{}, 119))) && !TextUtils.isEmpty(l.a(StringDecryptor.decryptString(new byte[]{}, 211)));
    }

}
