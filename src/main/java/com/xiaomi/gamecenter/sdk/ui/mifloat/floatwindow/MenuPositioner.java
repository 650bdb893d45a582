/*
 * Opens the float menu on the handler thread. It clears pending messages, reads the icon's place
 * and size, and picks the menu's screen position. It then adds the mask and the menu to the float
 * container and marks the menu as showing. MiFloatManager.showMenu builds the menu and posts this
 * task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuLayoutHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * 菜单定位器，根据浮窗位置和屏幕尺寸计算菜单位置，并将遮罩与菜单添加到根布局。
 *
 * @ClassName : MenuPositioner
 * @Description : 菜单定位器，根据浮窗位置和屏幕尺寸计算菜单位置，并将遮罩与菜单添加到根布局。
 */
public class MenuPositioner implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View menuView;

    /**
     * 构造菜单定位器。
     *
     * @ClassName : MenuPositioner
     * @Description : 构造菜单定位器。
     *
     * @param manager 浮窗管理器实例。
     * @param floatView 提供位置与尺寸的浮窗视图。
     * @param menuView 要添加到根布局的菜单视图。
     */
    public MenuPositioner(MiFloatManager manager, MiFloatView floatView, View menuView) {
        this.manager = manager;
        this.floatView = floatView;
        this.menuView = menuView;
    }

    @Override
    public void run() {
        // 热修复补丁接管时直接返回
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1247, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_PROMPT);
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
            // Removing and then sending MSG_MENU_SHOWN leaves one such message; the manager
            // handles it by removing MSG_AUTO_HIDE, so the icon does not dock and half hide while
            // the menu is open.
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_MENU_SHOWN);
            int width = MenuLayoutHelper.getInstance().getMenuWidth();
            int height = MenuLayoutHelper.getInstance().getMenuHeight();
            // Marking the menu shown stops a new drag from starting, and stopping the animation
            // clears any half-hide slide.
            this.floatView.onMenuShown();
            this.floatView.stopAnimation();
            int lastX = this.floatView.getLastX();
            int lastY = this.floatView.getLastY();
            int offsetX = this.floatView.getOffsetX();
            this.floatView.getOffsetY();
            FloatRect screenRect = this.manager.screenRect;
            int screenWidth = screenRect.width;
            int screenHeight = screenRect.height;
            // 浮窗在屏幕左半边且未贴靠右侧时，菜单紧挨浮窗右侧；否则菜单贴靠屏幕右侧
            boolean paramsAtLeft = lastX + offsetX / 2 < screenWidth / 2 && !this.floatView.isDockedRight();
            int paramsX = paramsAtLeft ? offsetX : screenWidth - offsetX - width;
            // The menu starts level with the icon when it fits below it; otherwise its bottom
            // meets the screen bottom. Example: a screen 1920 high, a menu of 800 and the icon at
            // y 1500 give 1120.
            int paramsY = screenHeight > lastY + height ? lastY : screenHeight - height;
            // A view that still has a parent makes addView throw, so the menu is detached first.
            ViewUtils.removeFromParent(this.menuView);
            FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(width, height);
            menuParams.leftMargin = paramsX;
            menuParams.topMargin = paramsY;
            Logger.d(MiFloatManager.getLogTag(),
                    StringDecoder.decode(new byte[]{}, 59) + paramsX + StringDecryptor.decrypt(new byte[]{}, 140) + paramsY);
            // The mask goes in before the menu so the menu draws above it; a tap on the mask
            // closes the menu.
            MiFloatManager.getRootLayout(this.manager).addView(MiFloatManager.getMaskView(this.manager));
            MiFloatManager.getRootLayout(this.manager).addView(this.menuView, menuParams);
            MiFloatManager.setMenuShowing(this.manager, true);
            MiFloatManager.mFloatView.onMenuShown();
            MiFloatDataReport.reportMenuShown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
