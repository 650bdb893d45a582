/*
 * Performs the connection handshake with the game center service on a background thread once the
 * binder arrives. It records the service version code, then calls ConnServiceNew with the app info
 * and client id. On result 0 it registers the callback and stores the interface in SDKConnection;
 * other results become a reported error. On both the normal and the rethrow path, the connect
 * latch is counted down and a non-zero result goes to handleConnectFailure.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class ServiceConnectRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkServiceConnection connection;
    public final IGameCenterSDK sdk;

    public ServiceConnectRunnable(SdkServiceConnection connection, IGameCenterSDK sdk) {
        this.connection = connection;
        this.sdk = sdk;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).a) {
            // Starts at -1 so an exception before ConnServiceNew returns still counts as a failure
            // below.
            int connectResult = -1;
            try {
                try {
                    MiAppInfo.sServiceVerCode = SDKConnection.getServiceVersionCode(SDKConnection.getContext(this.connection.sdkConnection), AppInfo.targetPackage);
                    connectResult = this.sdk.ConnServiceNew(SDKConnection.getAppInfo(this.connection.sdkConnection), SDKConnection.getClientId(this.connection.sdkConnection));
                    // The callback is registered before the interface is published, and both
                    // happen before the latch is counted down, so a thread released by the latch
                    // finds the interface already set.
                    if (connectResult == 0) {
                        this.sdk.registCallback(SDKConnection.getCallback(this.connection.sdkConnection), SDKConnection.getClientId(this.connection.sdkConnection));
                        SDKConnection.setGameCenterSdk(this.connection.sdkConnection, this.sdk);
                    } else if (connectResult != 2) {
                        ErrorInfo lastConnectError = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.sdkConnection).getAppId());
                        if (lastConnectError != null) {
                            this.connection.sdkConnection.reportConnectError(lastConnectError);
                        } else {
                            this.connection.sdkConnection.onUnknownConnectError();
                        }
                    } else {
                        ErrorInfo lastConnectError = this.sdk.getLastConnectError(SDKConnection.getAppInfo(this.connection.sdkConnection).getAppId());
                        if (lastConnectError != null) {
                            this.connection.sdkConnection.reportConnectError(lastConnectError);
                        } else {
                            this.connection.sdkConnection.onConnectRefused();
                        }
                    }
                    Log.i(StringDecoder.decryptString(new byte[]{}, 236), StringDecryptor.decryptString(new byte[]{}, 125) + connectResult);
                } catch (Exception e) {
                    Logger.e(StringDecoder.decryptString(new byte[]{}, 149), Logger.getStackTraceString(e));
                }
            } catch (Throwable th) {
                if (SDKConnection.getConnectLatch(this.connection.sdkConnection) != null) {
                    SDKConnection.getConnectLatch(this.connection.sdkConnection).countDown();
                }
                if (connectResult != 0) {
                    SDKConnection.handleConnectFailure(this.connection.sdkConnection);
                }
                throw th;
            }
            if (SDKConnection.getConnectLatch(this.connection.sdkConnection) != null) {
                SDKConnection.getConnectLatch(this.connection.sdkConnection).countDown();
            }
            if (connectResult != 0) {
                SDKConnection.handleConnectFailure(this.connection.sdkConnection);
            }
        }
    }
}
