package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;
import android.view.ViewGroup;

/** Small view helpers for the float layer. */
public class ViewUtils {
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Fits a view inside the screen: no wider than the screen's shorter side. */
    public static void adjust(View view) {
        int side = Math.min(ScreenUtils.getScreenWidth(view.getContext()), ScreenUtils.getScreenHeight(view.getContext()));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(side, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = Math.min(params.width <= 0 ? side : params.width, side);
        view.setLayoutParams(params);
    }
}
