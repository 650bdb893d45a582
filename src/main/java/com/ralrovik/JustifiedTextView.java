/*
 * A TextView that draws its own text one character at a time so that wrapped lines fill the
 * content width; onDraw never calls the superclass draw. onDraw takes line breaks from the view's
 * Layout and moves the shared baseline field down one computed line height per line. Each line
 * goes either to drawJustifiedLine, which spreads leftover width evenly between characters and
 * returns that gap, or to drawSpacedLine, which reuses the last returned gap kept in extraSpacing.
 * The last two lines are drawn together, and a very short final line takes one character from the
 * line above.
 */
package com.ralrovik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.assets.LogHelper;
import app.crypto.strings.StringCipher;
import app.crypto.strings.StringCipherAlt;

public class JustifiedTextView extends TextView {
    /**
     * Y position of the line being drawn; onDraw advances it and drawSpacedLine reads it directly.
     */
    private int baseline;
    /**
     * Content width without horizontal padding, set in onDraw before drawJustifiedLine uses it as
     * the target line width.
     */
    private int measuredWidth;

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * wordsWidth is the natural width of the line, so the gap is the leftover width divided by the
     * number of gaps. For example, with measuredWidth 300, wordsWidth 270 and 11 characters, each
     * gap is 30 / 10 = 3.
     */
    private float drawJustifiedLine(Canvas canvas, String line, float wordsWidth, final int baseline) {
        float x = getPaddingLeft();
        boolean indentLine = hasLeadingSpaces(line);
        // Two leading ASCII spaces are replaced by a fixed indent string, and the per-character
        // loop starts after them.
        if(indentLine) {
            canvas.drawText(StringCipher.decode(new byte[]{}, 17), x, baseline, getPaint());
            x += StaticLayout.getDesiredWidth(StringCipherAlt.decode(new byte[]{}, 247), getPaint());
            line = line.substring(2);
        }
        float width;
        float space;
        int wordStart = 0;
        final int lengthMinusOne = line.length() - 1;

        // Two leading ideographic spaces are drawn as one unit and get no added spacing after
        // them.
        if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
            String str = line.substring(0, 2);
            width = StaticLayout.getDesiredWidth(str, getPaint());
            wordStart = 2;
            canvas.drawText(str, x, baseline, getPaint());
            x += width;
        }

        // A line with at most one character after wordStart gets a gap of 0, which avoids a
        // division by zero. The gap is negative when the text is wider than measuredWidth.
        space = lengthMinusOne > wordStart ? (measuredWidth - wordsWidth) / (lengthMinusOne - wordStart) : 0;
        for (int i = wordStart; i < line.length(); ++i) {
            String str = String.valueOf(line.charAt(i));
            width = StaticLayout.getDesiredWidth(str, getPaint());
            canvas.drawText(str, x, baseline, getPaint());
            x += (width + space);
        }

        return space;
    }

    /**
     * Gap carried from the most recent justified line into later spaced lines; it keeps its value
     * between draws.
     */
    private float extraSpacing = 0f;

    private void drawSpacedLine(Canvas canvas, String line) {//  绘制非均匀分布文字行

        // A negative gap from an overfull justified line is clamped so the characters never
        // overlap.
        if (extraSpacing < 0) extraSpacing = 0;
        String str;
        float width;
        // x is an int, so each advance is truncated; the fractional part of each character width
        // plus gap is lost.
        int x = getPaddingLeft();
        for (int i = 0; i < line.length(); ++i) {
            str = String.valueOf(line.charAt(i));
            width = StaticLayout.getDesiredWidth(str, getPaint());
            canvas.drawText(str, x, baseline, getPaint());
            x += (width + extraSpacing);
        }
    }

    private boolean hasLeadingSpaces(String str) {//  判断行头是不是空格
        // Only lines longer than three characters qualify, which leaves text after the two removed
        // spaces.
        return  str.length() > 3  && str.charAt(0) == ' ' && str.charAt(1) == ' ' ;//确保行首为2个空格
    }
    private boolean endsWithContent(final String line) {//  判断不是空段的最后一行，只处理有内容的文段
        // Layout lines that end a paragraph include the trailing newline, so these lines are not
        // justified.
        return line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    @Override
    public void onDraw(Canvas canvas) {   //  实现对齐文本功能

        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        // Content width is read on each draw, so it follows size and padding changes.
        measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final String text = getText().toString();
        LogHelper.logInfo(StringCipherAlt.decode(new byte[]{}, 233), StringCipherAlt.decode(new byte[]{}, 203) + ((text != null) ? "" + text.length() : StringCipher.decode(new byte[]{}, 103)));
        // First baseline is approximated as the top padding plus the text size, not taken from the
        // layout.
        baseline = getPaddingTop();
        baseline += getTextSize();

        Layout layout = getLayout();
        if (layout == null) return;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // For example, ascent -20, descent 5, multiplier 1.0 and add 0 give a line height of 25.
        int lineHeight = (int) ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        int lineCount = layout.getLineCount();

        if(lineCount > 1) {
            for (int i = 0; i < lineCount; ++i) {

                // At the second-to-last line, both remaining lines are drawn here and the method
                // returns, so the final line never reaches the general branch.
                if(i+1 == lineCount-1) {

                    int start = layout.getLineStart(i);
                    int end = layout.getLineEnd(i);
                    int lastLineStart = layout.getLineStart(i+1);
                    int lastLineEnd = layout.getLineEnd(i+1);

                    String showLine = StringCipher.decode(new byte[]{}, 30)+ start + StringCipher.decode(new byte[]{}, 93) + end;
                    LogHelper.logInfo(StringCipherAlt.decode(new byte[]{}, 173), showLine);


                    showLine = StringCipherAlt.decode(new byte[]{}, 197)+ lastLineStart + StringCipher.decode(new byte[]{}, 77) + lastLineEnd + StringCipher.decode(new byte[]{}, 85) + (lastLineEnd - lastLineStart);
                    LogHelper.logInfo(StringCipher.decode(new byte[]{}, 1), showLine);

                    // Applies when the final line has fewer than three characters and the line
                    // above does not end a paragraph. For a line above of "abcdefghij" and a final
                    // line of "k", this draws "abcdefghi" justified and "jk" below it.
                    if((lastLineEnd - lastLineStart) < 3 && text.charAt(end - 1) != '\n') {
                        //由倒数第二行的LineEnd合并最后一字，换行LineStart集体下移一行

                        float lineWidth = StaticLayout.getDesiredWidth(text, start, end-1, getPaint());
                        String line1 = text.substring(start, end-1);
                        String line2 = text.substring(lastLineStart-1, lastLineEnd);
                        showLine = StringCipherAlt.decode(new byte[]{}, 103) + line2 + StringCipherAlt.decode(new byte[]{}, 70) + line1;
                        LogHelper.logInfo(StringCipherAlt.decode(new byte[]{}, 43), showLine);
                        // The gap returned here is reused by drawSpacedLine, so the short final
                        // line gets the same letter spacing as the line above it.
                        extraSpacing = drawJustifiedLine(canvas, line1, lineWidth,  baseline);
                        baseline += lineHeight;
                        drawSpacedLine(canvas, line2);
                    } else {
//                      To draw line
                        float lineWidth = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                        // A line above that ends in a newline is drawn with the gap left over from
                        // an earlier justified line.
                        if (endsWithContent(text.substring(start, end))) {
                            extraSpacing = drawJustifiedLine(canvas, text.substring(start, end),lineWidth,  baseline);
                        } else {
                            drawSpacedLine(canvas, text.substring(start, end));
                        }
                        baseline += lineHeight;
                        drawSpacedLine(canvas, text.substring(lastLineStart, lastLineEnd));
                    }
                    return;
                } else {
                    int start = layout.getLineStart(i);
                    int end = layout.getLineEnd(i);

                    String showLine = StringCipher.decode(new byte[]{}, 41) + (end - start) + StringCipherAlt.decode(new byte[]{}, 79) + start + StringCipher.decode(new byte[]{}, 17) + end;
                    LogHelper.logInfo(StringCipherAlt.decode(new byte[]{}, 160), showLine);

                    float lineWidth = StaticLayout.getDesiredWidth(text, start, end, getPaint());
                    String line = text.substring(start, end);
                    // Paragraph-final lines keep their natural spacing apart from the carried gap.
                    if (endsWithContent(line) && i != lineCount - 1) {
                        extraSpacing = drawJustifiedLine(canvas, line, lineWidth,  baseline);
                    } else {//  空段无需对齐，直接输出空段
                        drawSpacedLine(canvas, line);
                    }
                    baseline += lineHeight;

                }
            }
        } else if(lineCount == 1){
            /*  不足一行直接输出  */
            canvas.drawText(text, getPaddingLeft(), baseline, getPaint());
        }
    }

    /**
     * Only delegates; line breaking comes from the superclass layout, which onDraw reads.
     */
    @Override
    public void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
