/*
 * Text view that shrinks its font at draw time so the measured text fits the width left after a
 * margin. The size is clamped between configurable minimum and maximum values. onMeasure records
 * the available width, and onDraw measures the text against it and sets the new pixel size before
 * drawing.
 */
package app.core.cache.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.jh.jfdzz.mi.R;

import app.assets.LogHelper;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    private float minTextSize = 4, maxTextSize = 10;
    private int availableWidth;
    private float margin = 6;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults are 8 dp, 14 dp and 6 dp converted to whole pixels; the XML attributes below
        // override them.
        minTextSize = ViewUtils.dp2px(context, 8);
        maxTextSize = ViewUtils.dp2px(context, 14);
        margin = ViewUtils.dp2px(context, 6);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[] { R.attr.k1c, R.attr.rjd, R.attr.s9t });

            // getDimension indexes follow the order of the array above, so the third attribute is
            // the minimum, the second is the maximum and the first is the margin.
            minTextSize = a.getDimension(2, minTextSize);
            maxTextSize = a.getDimension(1, maxTextSize);
            margin = a.getDimension(0, margin);

            a.recycle();
        }
    }

    /**
     * Rounds each character's width up before summing, so the total can exceed the paint's
     * fractional width and leans toward shrinking.
     */
    public int measureTextWidth(Paint paint, String text) {
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    public float getMargin() {
        return margin;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textSize = getTextSize();
        float textWidth = measureTextWidth(getPaint(), getText().toString());

        // Scales the size by the ratio of available to measured width: 40 px text measuring 400 px
        // in 300 px becomes 300 / (400 / 40) = 30 px. Before the first measure, availableWidth is
        // 0, so non-empty text scales to 0 and the clamp raises it to the minimum.
        if (textWidth > availableWidth)
            textSize = availableWidth / (textWidth / textSize);

        textSize = (textSize < minTextSize) ? minTextSize : textSize;
        textSize = (textSize > maxTextSize) ? maxTextSize : textSize;
        LogHelper.logDebug(StringDecoder.decodeString(new byte[]{}, 221), StringDecryptor.decryptString(new byte[]{}, 172) + textSize);
        LogHelper.logDebug(StringDecoder.decodeString(new byte[]{}, 191), StringDecryptor.decryptString(new byte[]{}, 204) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width given by the measure spec minus the margin, truncated to whole pixels.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
