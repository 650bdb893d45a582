/*
 * Defines a Binder interface that reads device identifiers (UDID, OAID, VAID, AAID) and a support
 * flag from another process, laid out like an AIDL-generated stub. Stub.asInterface returns a
 * local implementation when the binder is in the same process and otherwise wraps it in Proxy.
 * Proxy writes an interface token and any arguments into a Parcel and calls transact with a
 * numeric code. Stub.onTransact reads the same codes on the serving side, so both tables must stay
 * in step: 1 UDID, 2 OAID, 3 isSupported, 4 VAID, 5 AAID. Proxy turns any remote failure into null
 * or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

/**
 * 唯一识别码服务
 */
public interface IIdentifierService extends IInterface {
    /**
     * 获取UDID
     */
    String getUdid();

    /**
     * 获取OAID
     */
    String getOaid();

    /**
     * 获取VAID
     */
    String getVaid(String packageName);

    /**
     * 获取AAID
     */
    String getAaid(String packageName);

    /**
     * 检查服务是否可用
     */
    boolean isSupported();

    /**
     * Server-side base class: a subclass supplies the five identifier methods, and Binder delivers
     * incoming calls to onTransact.
     */
    abstract class Stub extends Binder implements IIdentifierService {
        public static IIdentifierService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // queryLocalInterface is non-null only for a local object registered under the
                // descriptor. The instanceof check guards the cast against a different local
                // interface type.
                IInterface iface = obj.queryLocalInterface(StringDecoder.decryptString(new byte[]{}, 79));
                return iface != null && iface instanceof IIdentifierService ? (IIdentifierService) iface : new IIdentifierService.Stub.Proxy(obj);
            }
        }


        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String DESCRIPTOR = StringDecryptor.decryptString(new byte[]{}, 177);
            // Each case first runs enforceInterface, which throws SecurityException when the
            // caller's token differs from DESCRIPTOR. It then writes a no-exception header before
            // the result, so Proxy's readException passes. Codes do not follow declaration order:
            // isSupported is 3, not 5.
            switch (code) {
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUdid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isSupported();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, and Proxy.isSupported
                    // treats any non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // The package name is read in the order Proxy wrote it, right after the token.
                    String _arg0 = data.readString();
                    String _result = this.getVaid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _result = this.getAaid(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                // Answers the framework's descriptor query without calling any identifier method.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side wrapper around a remote binder. Each method obtains two pooled Parcels and
         * recycles them in finally, whether transact succeeds or throws.
         */
        public static class Proxy implements IIdentifierService {
            private IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                String _result;
                try {
                    // The token must match the DESCRIPTOR that the serving Stub enforces. If it
                    // does not, the call fails and this method returns null.
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 142));
                    this.remote.transact(1, _data, _reply, 0);
                    // readException rethrows any exception the remote side sent back. The catch
                    // receives it and the result becomes null.
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getOaid() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 62));
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean isSupported() {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                boolean _result = false;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 210));
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1/0 int that onTransact writes for code 3.
                    _result = 0 != _reply.readInt();
                } catch (Throwable e) {
                    // failures are reported as not supported
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getVaid(String pkgName) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(StringDecryptor.decryptString(new byte[]{}, 255));
                    // The argument is written after the token, matching the read order in
                    // onTransact case 4.
                    _data.writeString(pkgName);
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public String getAaid(String pkgName) {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken(StringDecoder.decryptString(new byte[]{}, 32));
                    _data.writeString(pkgName);
                    // Code 5 pairs with the AAID case in onTransact. Swapping 4 and 5 here would
                    // return the other identifier.
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    _result = null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
