/*
 * Client-side Binder proxy for an OAID source that answers two calls: code 1 reports whether the
 * source is supported, and code 2 returns the OAID string. Each call writes an interface token,
 * runs a synchronous transact and reads the reply. Any Throwable is swallowed, which leaves false
 * or null. The Parcels are recycled after the try block, and that point is always reached because
 * every Throwable is caught.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * Oaid的ContentProvider aidl
 */
public interface IOaidProvider extends IInterface {

    boolean isSupported();

    String getOaid();

    final class Proxy implements IOaidProvider {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isSupported() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 162));
                remote.transact(1, data, reply, 0);
                reply.readException();
                // Any non-zero int counts as supported, so an empty or failed reply stays false.
                result = reply.readInt() != 0;
            } catch (Throwable e) {
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 131));
                remote.transact(2, data, reply, 0);
                reply.readException();
                // A reply that holds a null string and a failed call both return null, so callers
                // cannot tell them apart.
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
