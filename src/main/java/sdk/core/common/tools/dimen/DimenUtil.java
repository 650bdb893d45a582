package sdk.core.common.tools.dimen;

import android.content.Context;

/** dp to pixels, under the name that the native interstitial calls. */
public class DimenUtil {
    public static int dpToPx(Context context, float dp) {
        return app.core.cache.ui.widget.ViewUtils.dp2px(context, dp);
    }
}
