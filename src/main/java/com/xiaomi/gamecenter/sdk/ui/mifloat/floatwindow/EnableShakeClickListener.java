/*
 * Handles the allow choice in the hide dialog. It closes the dialog and hooks the manager's shake
 * listener to the device's first accelerometer. It then stores a true flag in private shared
 * preferences and runs the dismiss callback. The manager's callback turns the float off, so from
 * then on a strong shake brings it back through the registered listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * 开启体感监听的点击监听器：关闭对话框、注册传感器监听并保存开启状态。
 *
 * @functionName : EnableShakeClickListener
 * @description : 开启体感监听的点击监听器：关闭对话框、注册传感器监听并保存开启状态。
 */
public class EnableShakeClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.FloatDismissCallback dismissCallback;

    /**
     * 构造开启体感监听的点击监听器。
     *
     * @functionName : EnableShakeClickListener
     * @description : 构造开启体感监听的点击监听器。
     *
     * @param manager 浮窗管理器实例。
     * @param dialog 浮窗提示对话框。
     * @param dismissCallback 点击处理完成后的回调，可为空。
     */
    public EnableShakeClickListener(MiFloatManager manager, Dialog dialog, MiFloatManager.FloatDismissCallback dismissCallback) {
        this.manager = manager;
        this.dialog = dialog;
        this.dismissCallback = dismissCallback;
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.a answers with its a field set, the call counts as handled and none of
        // the steps below run.
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        this.dialog.dismiss();
        // A fresh SensorManager is looked up on the manager's context and replaces the one kept
        // from init. A null result skips registration, but the preference and the callback still
        // follow.
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager).getSystemService(StringDecryptor.decrypt(new byte[] {}, 50)));
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            List<Sensor> sensors = MiFloatManager.getSensorManager(this.manager).getSensorList(Sensor.TYPE_ACCELEROMETER);
            String logMessage;
            if (sensors != null) {
                if (sensors.size() == 0) {
                    logMessage = StringDecryptor.decrypt(new byte[] {}, 12);
                } else {
                    // Only the first accelerometer in the list is used, and the boolean returned
                    // by registerListener is added to the log line.
                    boolean isOk = MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensors.get(0), SensorManager.SENSOR_DELAY_UI);
                    logMessage = StringDecoder.decode(new byte[] {}, 3) + isOk;
                }
            } else {
                logMessage = StringDecoder.decode(new byte[] {}, 253);
            }
            Logger.e(logMessage);
        }
        SharedPreferences.Editor editor = MiFloatManager.getContext(this.manager).getSharedPreferences(StringDecryptor.decrypt(new byte[] {}, 218), Context.MODE_PRIVATE).edit();
        editor.putBoolean(StringDecoder.decode(new byte[] {}, 38), true);
        // apply changes the preferences in memory at once and writes them to disk in the
        // background, so the click does not block.
        editor.apply();
        // The callback runs last, after registration; in the manager it clears enabled, which is
        // the only state in which a shake calls show.
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismiss();
        }
    }
}
