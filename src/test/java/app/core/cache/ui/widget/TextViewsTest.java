/*
 * Tests text views by laying them out at a fixed width and drawing them on a canvas that records
 * each drawText call with its x. JustifiedTextView children come from ViewUtils.addLines and
 * createTextView. Their drawn pieces are joined back into the source text and checked against the
 * view's edges, which shows how lines are spread, how a leading indent is handled, and where a
 * paragraph end or a lone last character goes. AutoSizeTextView is checked for choosing a text
 * size that fits the width within a range of sizes.
 */
package app.core.cache.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jh.jfdzz.mi.R;
import com.ralrovik.JustifiedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewsTest {

    /** A canvas that keeps each text drawn on it, with its x. */
    static class TextCanvas extends Canvas {
        /**
         * The two lists run in parallel: texts.get(i) was drawn at xs.get(i), so a test finds a
         * piece's position by its index.
         */
        final List<String> texts = new ArrayList<>();
        final List<Float> xs = new ArrayList<>();

        TextCanvas() {
            // The 400 by 800 bitmap gives super.drawText real pixels to draw on, and it is wider
            // than any width the tests use (at most 300).
            super(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            xs.add(x);
            super.drawText(text, x, y, paint);
        }
    }

    /**
     * Measures at an exact width with unbounded height, then lays the view out at its measured
     * height, because draw needs a finished layout.
     */
    static TextCanvas layOutAndDraw(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        TextCanvas canvas = new TextCanvas();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void addedLinesAreDrawnWholeOrJustifiedToTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout box = new LinearLayout(activity);
        String longText = "The quick brown fox jumps over the lazy dog and keeps running far away from here";
        ViewUtils.addLines("Short text", box);
        ViewUtils.addLines(longText, box);
        // Each addLines call adds exactly one child, even when the text is long enough to wrap.
        assertEquals(2, box.getChildCount());

        TextCanvas one = layOutAndDraw(box.getChildAt(0), 300);
        assertEquals(List.of("Short text"), one.texts);
        assertEquals(0f, one.xs.get(0), 0f);

        JustifiedTextView view = (JustifiedTextView) box.getChildAt(1);
        TextCanvas two = layOutAndDraw(view, 300);
        assertEquals(2, view.getLayout().getLineCount());
        // The joined pieces equal the text, and the asserts below index texts by character offset,
        // so each character is drawn as a piece of its own.
        assertEquals(longText, String.join("", two.texts));
        // the first line is spread so that its last character ends at the view's right edge
        int last = view.getLayout().getLineEnd(0) - 1;
        assertEquals(300f, two.xs.get(last) + view.getPaint().measureText(two.texts.get(last)), 1f);
        // The second line starts back at x 0, so only the first line is spread.
        assertEquals(0f, two.xs.get(last + 1), 0f);
        // no text gives one empty line
        ViewUtils.addLines(null, box);
        assertEquals("", ((JustifiedTextView) box.getChildAt(2)).getText().toString());
    }

    @Test
    public void anIndentedTextKeepsItsFirstCharacterAndLinesKeepWithinThePadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JustifiedTextView view = ViewUtils.createTextView(activity);
        String text = "  The quick brown fox jumps over the lazy dog and keeps running far away from here";
        view.setText(text);
        view.setPadding(20, 0, 20, 0);
        TextCanvas canvas = layOutAndDraw(view, 300);
        // the indent is drawn as a hidden string (empty here) in place of the two spaces
        assertEquals(text.substring(2), String.join("", canvas.texts));
        float left = Float.MAX_VALUE, right = 0;
        for (int i = 0; i < canvas.texts.size(); i++) {
            left = Math.min(left, canvas.xs.get(i));
            right = Math.max(right, canvas.xs.get(i) + view.getPaint().measureText(canvas.texts.get(i)));
        }
        // With 20 px of padding on each side of a 300 px view, every piece lies between x 20 and x
        // 280, within one pixel at the right.
        assertEquals(20f, left, 0f);
        assertEquals(280f, right, 1f);
    }

    @Test
    public void aParagraphEndingOnTheLineBeforeTheLastIsNotSpread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The text has two lines for both endings, and its first line is a whole paragraph that
        // ends at the newline.
        for (String last : new String[]{"and a last paragraph", "ab"}) {
            JustifiedTextView view = ViewUtils.createTextView(activity);
            view.setText("Short line\n" + last);
            TextCanvas canvas = layOutAndDraw(view, 300);
            assertEquals(2, view.getLayout().getLineCount());
            // the paragraph's last character stays where its text ends, far from the right edge
            assertEquals("e", canvas.texts.get(9));
            assertTrue(canvas.xs.get(9) < 150);
        }
    }

    @Test
    public void aLastLineOfOneCharacterTakesTheCharacterBeforeIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JustifiedTextView view = ViewUtils.createTextView(activity);
        view.setText("x".repeat(200));
        layOutAndDraw(view, 300);
        // A run of 200 x's overfills the first line, so that line's end gives how many x's fit on
        // one line; one more x than that leaves a single x for line two.
        int perLine = view.getLayout().getLineEnd(0);
        view.setText("x".repeat(perLine + 1));
        TextCanvas canvas = layOutAndDraw(view, 300);
        assertEquals(2, view.getLayout().getLineCount());
        assertEquals(perLine + 1, canvas.texts.size());
        // the second line starts with the first line's last character
        assertEquals(0f, canvas.xs.get(perLine - 1), 0f);
        // With a perLine of 30, for example, piece 28 now ends at 300 and piece 29 opens line two
        // at x 0.
        assertEquals(300f, canvas.xs.get(perLine - 2) + view.getPaint().measureText("x"), 1f);
    }

    @Test
    public void autoSizeFitsATextToTheWidthLessTheMarginWithinItsSizes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoSizeTextView view = new AutoSizeTextView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        view.setText("Fits");
        layOutAndDraw(view, 200);
        // The 20 px set above is not kept: the short text is drawn at 14, the largest size this
        // view takes without layout attributes.
        assertEquals(14f, view.getTextSize(), 0f);

        String label = "A label that is rather long for its box";
        view.setText(label);
        layOutAndDraw(view, 200);
        assertTrue(view.getTextSize() > 8f && view.getTextSize() < 14f);
        // The fitted label must stay within the width less a 6 px margin.
        assertTrue(view.measureTextWidth(view.getPaint(), label) <= 200 - 6);
    }

    @Test
    public void autoSizeTakesItsSizesFromTheLayoutAndStaysAtTheSmallest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These attributes give 10 px, 18 px and 0 px; the results below show 18 px as the upper
        // bound and 10 px as the lower bound.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.s9t, "10px").addAttribute(R.attr.rjd, "18px").addAttribute(R.attr.k1c, "0px").build();
        AutoSizeTextView view = new AutoSizeTextView(activity, attrs);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        view.setText("Fits");
        layOutAndDraw(view, 200);
        assertEquals(18f, view.getTextSize(), 0f);

        String label = "A label far too long to fit its box at any of the sizes it may take";
        view.setText(label);
        layOutAndDraw(view, 200);
        assertEquals(10f, view.getTextSize(), 0f);
        // Even at the smallest size the label overflows 200 px, yet the size stops at 10 and
        // shrinks no further.
        assertTrue(view.measureTextWidth(view.getPaint(), label) > 200);
    }
}
