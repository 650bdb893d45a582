package com.xiaomi.gamecenter.sdk;

import android.os.Bundle;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for the game-centre service app behind IGameCenterSDK (a sign-in and billing
 * service, not rebuilt). It accepts connections, signs in with the account that a test sets
 * (none set: login fails, -102), and answers every payment unpaid (-18004); only a test may set
 * paid. It remembers what it was told (anti-addiction and heartbeat switches) and pushes messages
 * to the app's callback when a test asks.
 */
public class GameCenterServiceStub extends IGameCenterSDK.Stub {
    public MiAccountInfo account;
    public boolean paid;
    public int connectResult;
    public ErrorInfo lastError;
    public final Map<String, Boolean> antiDisabled = new HashMap<>();
    public final Map<String, Boolean> heartBeatDisabled = new HashMap<>();
    public IBinder callback;

    /** Pushes a message for the player to the app's registered callback, as the service does. */
    public void pushMessage(String marquee, boolean redPoint, boolean toast) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        data.writeString(marquee);
        data.writeInt(redPoint ? 1 : 0);
        data.writeInt(toast ? 1 : 0);
        callback.transact(SDKConnection.MSG_PUSH, data, null, IBinder.FLAG_ONEWAY);
        data.recycle();
    }

    @Override
    public int ConnServiceNew(MiAppInfo appInfo, String clientId) {
        return connectResult;
    }

    @Override
    public void registCallback(IBinder callback, String clientId) {
        this.callback = callback;
    }

    @Override
    public ErrorInfo getLastConnectError(String appId) {
        return lastError;
    }

    @Override
    public LoginResult miLogin(String sdkVersion, String unused, Bundle bundle) {
        return account == null ? new LoginResult(-102, null) : new LoginResult(0, account);
    }

    @Override
    public int miUniPay(MiBuyInfo buyInfo, String sdkVersion, Bundle extra) {
        return paid ? 0 : -18004;
    }

    @Override
    public void disableAnti(String packageName, boolean disable) {
        antiDisabled.put(packageName, disable);
    }

    @Override
    public void disableHeartBeatReport(String packageName, boolean disable) {
        heartBeatDisabled.put(packageName, disable);
    }
}
