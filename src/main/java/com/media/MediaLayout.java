package com.media;

import android.content.Context;
import android.util.AttributeSet;

import com.ratio.RatioFrameLayout;

/** The ratio-keeping media frame, under the name that the express view casts it to. */
public class MediaLayout extends RatioFrameLayout {
    public MediaLayout(Context context) {
        super(context);
    }

    public MediaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
