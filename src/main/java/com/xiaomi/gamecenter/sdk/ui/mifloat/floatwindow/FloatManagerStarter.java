/*
 * Runnable that initialises the singleton MiFloatManager with the context of the manager it was
 * built from, then starts it. Any Throwable from init or start is caught and logged with its stack
 * trace, so a failure does not propagate to the thread running the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.crypto.strings.StringDecryptor;

/**
 * 浮动管理器启动器，负责初始化并启动单例的 {@code MiFloatManager} 实例。
 *
 * @ClassName : FloatManagerStarter
 * @Description : 浮动管理器启动器，负责初始化并启动单例的 {@code MiFloatManager} 实例。
 */
public class FloatManagerStarter implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    /**
     * 构造浮动管理器启动器。
     *
     * @ClassName : FloatManagerStarter
     * @Description : 构造浮动管理器启动器。
     *
     * @param manager 提供上下文的浮窗管理器实例。
     */
    public FloatManagerStarter(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // init must come before start; both go to getInstance(), while the field's manager
            // only supplies the context.
            MiFloatManager.getInstance().init(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().start();
        } catch (Throwable th) {
            Logger.e(MiFloatManager.getLogTag(), StringDecryptor.decrypt(new byte[]{}, 192) + Logger.getStackTraceString(th));
        }
    }
}
