/*
 * Loads a class by name through reflection, instantiates it and resolves one of its methods that
 * takes a Context, then uses these to produce an identifier once per process. The identifier is
 * first read from an i store; when absent, the reflected method is invoked and its result written
 * back. A lazily created singleton from b(Context) computes this in its constructor and a()
 * returns the cached value. A failed or non-string reflected call yields a fixed fallback string
 * instead of an exception.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.common.util.i;

import java.lang.reflect.Method;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class d {

    public static final String f = null;
    public static final String j = null;
    public static final String i = null;
    public static final String h = null;
    /**
     * Double-checked locking in b relies on this being volatile so other threads see a fully
     * constructed instance.
     */
    public static volatile d g;
    public Class<?> b;
    public Object a;
    public Method c;
    public i d;
    public String e;

    public d(Context context) {
        String className = StringDecoder.decryptString(new byte[]{}, 54);
        try {
            Class<?> clazz = Class.forName(className);
            b = clazz;
            a = clazz.newInstance();
        } catch (Exception e) {
            // class not available: the instance stays unset
        }
        // If Class.forName failed, b is null, getMethod throws NullPointerException inside the
        // helper, and c is set to null.
        c = a(b, StringDecoder.decryptString(new byte[]{}, 37), Context.class);
        // Must run last because it reads both a and c.
        this.e = a(context);
    }

    /**
     * Returns null instead of throwing when clazz is null or has no public method with this name
     * and parameter types.
     */
    private Method a(Class<?> clazz, String name, Class<?>... paramTypes) {
        try {
            return clazz.getMethod(name, paramTypes);
        } catch (Exception e) {
            return null;
        }
    }

    public static d b(Context context) {
        if (g == null) {
            synchronized (d.class) {
                if (g == null) {
                    g = new d(context);
                }
            }
        }
        return g;
    }

    private i c(Context context) {
        if (d == null) {
            // Created on first use with the application context rather than the caller's context.
            d = new i(context.getApplicationContext(), StringDecryptor.decryptString(new byte[]{}, 61));
        }
        return d;
    }

    private String a(Context context) {
        if (context == null) {
            return null;
        }
        String id = c(context).a(StringDecoder.decryptString(new byte[]{}, 122), (String) null);
        // A null lookup falls through to the reflected call, and that result is stored through b
        // before checking it.
        if (id == null) {
            id = a(context, c);
            c(context).b(StringDecryptor.decryptString(new byte[]{}, 255), id);
        }
        // A value equal to this marker is reported to callers as null.
        if (TextUtils.equals(id, StringDecoder.decryptString(new byte[]{}, 87))) {
            return null;
        }
        return id;
    }

    private String a(Context context, Method method) {
        String result;
        Object instance = this.a;
        // Covers both a failed instantiation and a failed method lookup in the constructor.
        if (instance == null || method == null) {
            return StringDecryptor.decryptString(new byte[]{}, 169);
        }
        try {
            Object obj = method.invoke(instance, context);
            if (obj instanceof String) {
                result = (String) obj;
            } else {
                result = StringDecryptor.decryptString(new byte[]{}, 246);
            }
        } catch (Exception e) {
            MLog.e(StringDecoder.decryptString(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 200), e);
            result = StringDecryptor.decryptString(new byte[]{}, 246);
        }
        return result;
    }

    public String a() {
        return e;
    }

}
