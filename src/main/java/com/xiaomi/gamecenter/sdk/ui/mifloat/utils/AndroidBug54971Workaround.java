package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes over a full-screen activity (where the window is not
 * resized for it): the visible height of the content shrinks by more than a quarter.
 */
public class AndroidBug54971Workaround {
    public interface KeyboardListener {
        void onKeyboardShow(int totalHeight);

        void onKeyboardHide(int totalHeight);
    }

    public static void assist(Activity activity, final KeyboardListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int total = content.getRootView().getHeight();
                boolean keyboard = total > 0 && total - visible.bottom > total / 4;
                if (keyboard != shown) {
                    shown = keyboard;
                    if (keyboard) {
                        listener.onKeyboardShow(visible.bottom);
                    } else {
                        listener.onKeyboardHide(total);
                    }
                }
            }
        });
    }
}
