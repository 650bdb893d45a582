/*
 * Receives bind callbacks for the game center service on behalf of one SDKConnection. On connect
 * it cancels the pending connect timeout, except on one ROM matched by name. It then wraps the
 * binder as IGameCenterSDK and hands the handshake to a background executor through
 * ServiceConnectRunnable. On disconnect it cancels the timeout and clears the stored SDK
 * interface.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class SdkServiceConnection implements ServiceConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SDKConnection sdkConnection;

    public SdkServiceConnection(SDKConnection sdkConnection) {
        this.sdkConnection = sdkConnection;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        if (!PatchProxy.a(new Object[]{componentName, binder}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).a) {
            Logger.i(StringDecryptor.decryptString(new byte[]{}, 0), StringDecryptor.decryptString(new byte[]{}, 60));
            OSUtils.ROM rom = OSUtils.getRom();
            // On the ROM whose name matches this fixed string, the timeout is not cancelled at
            // this point.
            if (!StringDecoder.decryptString(new byte[]{}, 32).equalsIgnoreCase(rom.name())) {
                this.sdkConnection.cancelConnectTimeout();
            }
            IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(binder);
            // The handshake runs off this callback's thread, so onServiceConnected returns before
            // ConnServiceNew is called.
            AppExecutors.getInstance().backgroundExecutor().execute(new ServiceConnectRunnable(this, sdk));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (!PatchProxy.a(new Object[]{componentName}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).a) {
            // Disconnect cancels the timeout on every ROM, then drops the stored interface.
            this.sdkConnection.cancelConnectTimeout();
            SDKConnection.setGameCenterSdk(this.sdkConnection, null);
            Logger.i(StringDecoder.decryptString(new byte[]{}, 62), StringDecoder.decryptString(new byte[]{}, 126));
        }
    }
}
