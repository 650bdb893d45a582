package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for the game-centre service's AIDL interface (the service lives in another app).
 * Only the called members; Stub.asInterface hands back the local binder, as AIDL does in-process.
 * GameCenterServiceStub is the plain stand-in service that a test binds.
 */
public interface IGameCenterSDK extends IInterface {
    int ConnServiceNew(MiAppInfo appInfo, String clientId) throws RemoteException;

    void registCallback(IBinder callback, String clientId) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(String sdkVersion, String unused, Bundle bundle) throws RemoteException;

    int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extra) throws RemoteException;

    void disableAnti(String packageName, boolean disable) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disable) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        private static final String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
