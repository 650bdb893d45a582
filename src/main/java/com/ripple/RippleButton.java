/*
 * A FrameLayout that fills itself with a centered TextView and colors it as a button. The fill
 * color is kept so that a later ripple can draw over it.
 */
package com.ripple;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A button of the native interstitial: a text in a coloured box that ripples when touched. */
public class RippleButton extends FrameLayout {
    private final TextView buttonView;
    /**
     * This field holds the ripple's content color, which is why setRipplesColor depends on an
     * earlier setButtonColor.
     */
    private int buttonColor;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        buttonView.setBackgroundColor(color);
    }

    /**
     * The ripple is built over the current buttonColor, so call setButtonColor first. If
     * setButtonColor is called later, it replaces this ripple with a plain color.
     */
    public void setRipplesColor(int color) {
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(color), new ColorDrawable(buttonColor), null));
    }
}
