package app.ads.common.assets.view;

import android.content.Context;

/** dp to pixels, under the name that the native views call. */
public class DimenUtil {
    public static int dp2px(Context context, float dp) {
        return app.core.cache.ui.widget.ViewUtils.dp2px(context, dp);
    }
}
