/*
 * Closes the float menu on the manager's handler. It detaches the mask and the menu, drops the
 * menu reference and clears the menu-showing flag in both the manager and FloatMenuManager. It
 * puts the float back only when asked to.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.crypto.strings.StringDecoder;

/**
 * 菜单关闭任务，移除遮罩与菜单视图，并根据参数决定是否重新显示浮窗。
 *
 * @ClassName : MenuHider
 * @Description : 菜单关闭任务，移除遮罩与菜单视图，并根据参数决定是否重新显示浮窗。
 */
public class MenuHider implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final boolean showAfterHide;

    /**
     * 构造菜单关闭任务。
     *
     * @ClassName : MenuHider
     * @Description : 构造菜单关闭任务。
     *
     * @param manager 浮窗管理器实例。
     * @param showAfterHide 关闭菜单后是否重新显示浮窗。
     */
    public MenuHider(MiFloatManager manager, boolean showAfterHide) {
        this.manager = manager;
        this.showAfterHide = showAfterHide;
    }

    @Override
    public void run() {
        // If PatchProxy.a reports the call handled, nothing is removed.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            ViewUtils.removeFromParent(MiFloatManager.getMaskView(this.manager));
            ViewUtils.removeFromParent(MiFloatManager.getMenuView(this.manager));
            MiFloatManager.setMenuView(this.manager, null);
            MiFloatManager.setMenuShowing(this.manager, false);
            if (this.showAfterHide) {
                MiFloatManager.showFloat(this.manager);
            }
            // onMenuHidden runs only when the icon is shown and VISIBLE; it lets dragging start
            // again and fades the icon in from half opacity.
            if (MiFloatManager.isFloatVisible(this.manager)) {
                MiFloatManager.mFloatView.onMenuHidden();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getLogTag(), StringDecoder.decode(new byte[]{}, 85) + Logger.getStackTraceString(e));
        }
    }
}
