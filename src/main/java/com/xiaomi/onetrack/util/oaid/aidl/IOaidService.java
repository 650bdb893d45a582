/*
 * Client-side Binder proxy for an OAID service with a single call: getOaid, sent as transaction
 * code 3 after an interface token. Any Throwable during the call is printed and swallowed. Callers
 * receive null on failure, or when the reply holds a null string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.crypto.strings.StringDecryptor;

/**
 * Oaid服务aidl
 */
public interface IOaidService extends IInterface {

    String getOaid();

    final class Proxy implements IOaidService {

        private IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String result = null;
            try {
                data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 169));
                // Code 3 is this service's own numbering and has nothing to do with the
                // isSupported code 3 in IIdentifierService.
                remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }
    }
}
