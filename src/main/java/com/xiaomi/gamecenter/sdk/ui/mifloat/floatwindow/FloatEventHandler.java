/*
 * Implements the float callback by turning float-view events into calls on the shared
 * MiFloatManager state: its menu view, its handler message queue and the static float view. The
 * click, restore and edge-expand paths cancel pending auto-hide and hide-to-edge messages before
 * changing what is shown, so an earlier delayed message cannot undo the new state. scheduleHide is
 * the one place here that queues the auto-hide message, with a three-second delay, and only while
 * no menu is shown. Positions are saved, and permission is checked, through FloatSettings with the
 * manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import app.crypto.strings.StringDecryptor;

/**
 * 浮窗事件处理器，负责响应浮动视图上的用户交互事件，如点击、权限刷新等。
 *
 * @ClassName : FloatEventHandler
 * @Description : 浮窗事件处理器，负责响应浮动视图上的用户交互事件，如点击、权限刷新等。
 */
public class FloatEventHandler implements FloatCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Manager whose menu, handler, context and state every callback reads or changes through
     * MiFloatManager's static accessors.
     */
    public final MiFloatManager manager;

    /**
     * 构造浮窗事件处理器。
     *
     * @ClassName : FloatEventHandler
     * @Description : 构造浮窗事件处理器。
     *
     * @param manager 浮窗管理器实例。
     */
    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void restoreFloat() {
        // When the patch proxy reports the call as handled, the body is skipped; the same guard,
        // each with its own index, opens every method here.
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // The menu is hidden only if the view exists and is on screen; a null menu view is simply
        // skipped.
        if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
            this.manager.hideMenu();
        }
        MiFloatManager.resetFloatState(this.manager);
        MiFloatManager.showFloat(this.manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Pending auto-hide and edge-hide messages are dropped so the float just restored is not
        // hidden again by an earlier timer; any running animation is stopped last.
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
        MiFloatManager.mFloatView.stopAnimation();
    }

    @Override
    public void savePosition(int x, int y) {
        if (PatchProxy.a(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        // Logs the coordinates, then stores them as a MiFloatPosition; for example, a drop at (0,
        // 320) is saved as x=0, y=320 under the manager's context.
        Logger.d(MiFloatManager.getLogTag(), StringDecryptor.decrypt(new byte[]{}, 35) + x + StringDecryptor.decrypt(new byte[]{}, 189) + y);
        MiFloatPosition position = new MiFloatPosition();
        position.setX(x);
        position.setY(y);
        FloatSettings.savePosition(MiFloatManager.getContext(this.manager), position);
    }

    @Override
    public void expandFromEdge() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        // The pending edge-hide is cancelled first; only a float hidden at the left or right edge
        // expands, from the side it is hidden on, and any other status leaves the view as it is.
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.expandFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.stopAnimation();
            MiFloatManager.mFloatView.expandFromRight();
        }
    }

    @Override
    public void onFloatClicked() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        // The interaction is recorded before branching, so every click counts whatever the status.
        MiFloatManager.onFloatInteraction(this.manager);
        // In NORMAL or DISABLE status the click toggles the menu, after both hide timers are
        // cancelled so the menu is not hidden while being opened.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.NORMAL || MiFloatManager.mFloatView.status == MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
            MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_HIDE_TO_EDGE);
            // 菜单已显示则收起，否则展开
            if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
                this.manager.hideMenu();
                return;
            } else {
                MiFloatManager.showMenu(this.manager);
                return;
            }
        }
        // Any other status, such as hidden at an edge or NOTHING_CAN_DO, drops a pending reset and
        // asks the handler to expand instead.
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_RESET);
        MiFloatManager.getHandler(this.manager).sendEmptyMessage(MiFloatManager.MSG_EXPAND);
    }

    @Override
    public void refreshPermissionState() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getLogTag(), StringDecryptor.decrypt(new byte[]{}, 193));
        // The float is shown and the interaction recorded before any check, so the view is visible
        // even when the float is disabled and the method returns early.
        MiFloatManager.showFloat(this.manager);
        MiFloatManager.onFloatInteraction(this.manager);
        if (!MiFloatManager.isFloatEnabled(this.manager)) {
            return;
        }
        // With permission granted the manager's granted path runs; otherwise the view is made
        // unclickable and disabled and marked NOTHING_CAN_DO before the denied path, a status that
        // sends later clicks to the expand branch of onFloatClicked rather than the menu toggle.
        if (FloatSettings.hasFloatPermission(MiFloatManager.getContext(this.manager))) {
            MiFloatManager.onPermissionGranted(this.manager);
            return;
        }
        MiFloatManager.mFloatView.setClickable(false);
        MiFloatManager.mFloatView.setEnabled(false);
        MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
        MiFloatManager.onPermissionDenied(this.manager);
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // No hide is queued while the menu is shown; otherwise any earlier auto-hide is removed
        // first so only one is pending, and the new one fires after 3000 ms.
        if (MiFloatManager.getMenuView(this.manager) != null && MiFloatManager.getMenuView(this.manager).isShown()) {
            return;
        }
        MiFloatManager.getHandler(this.manager).removeMessages(MiFloatManager.MSG_AUTO_HIDE);
        MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(MiFloatManager.MSG_AUTO_HIDE, 3000L);
    }
}
