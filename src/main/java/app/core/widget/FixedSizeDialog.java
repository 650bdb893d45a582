package app.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;

/** A dialog of a fixed width (in dp) and a given height, showing the given layout. */
public class FixedSizeDialog extends Dialog {

    public FixedSizeDialog(Context context, float widthDp, int height, int layoutId, int themeId) {
        super(context, themeId);
        setContentView(layoutId);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp,
            context.getResources().getDisplayMetrics());
        getWindow().setLayout(width, height);
    }
}
