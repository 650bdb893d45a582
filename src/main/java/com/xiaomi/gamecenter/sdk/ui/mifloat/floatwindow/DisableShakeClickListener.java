/*
 * On click, unless the patch check at the start claims the call, it turns off a stored flag in
 * private preferences reached through the manager's context. It then unregisters the manager's
 * sensor listener from its sensor manager, dismisses the dialog and calls the optional dismiss
 * callback. The context, sensor manager and listener are all reached through MiFloatManager's
 * static accessors.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * 关闭体感监听的点击监听器：保存关闭状态、注销传感器监听并关闭对话框。
 *
 * @functionName : DisableShakeClickListener
 * @description : 关闭体感监听的点击监听器：保存关闭状态、注销传感器监听并关闭对话框。
 */
public class DisableShakeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback dismissCallback;

    /**
     * 构造关闭体感监听的点击监听器。
     *
     * @functionName : DisableShakeClickListener
     * @description : 构造关闭体感监听的点击监听器。
     *
     * @param manager 浮窗管理器实例。
     * @param dialog 浮窗提示对话框。
     * @param dismissCallback 点击处理完成后的回调，可为空。
     */
    public DisableShakeClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onClick(View view) {
        // When the a field of PatchProxy.a's result is set, none of the steps below run.
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(StringDecryptor.decrypt(new byte[]{}, 200), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, 13), false);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, so the click does not wait on storage.
        editor.apply();
        MiFloatManager.getSensorManager(this.manager).unregisterListener(MiFloatManager.getSensorListener(this.manager));
        this.dialog.dismiss();
        // The callback may be null; when one is given, it runs after the dialog has been
        // dismissed.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
        }
    }
}
