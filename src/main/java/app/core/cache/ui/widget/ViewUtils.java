/*
 * Helpers that convert dp to pixels and fill a LinearLayout with justified text views, one per
 * line of a string after an optional text substitution. addLines prepares and splits the text, and
 * addTextView builds each view through createTextView and appends it.
 */
package app.core.cache.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrovik.JustifiedTextView;

import app.assets.LogHelper;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class ViewUtils {
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 14 dp at density 1.75 is 24.5,
        // and adding 0.5 gives 25.
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    public static void addLines(String text, View view) {
        if (view == null) {
            return;
        }
        String trimText;
        // Substitution runs only when the text is non-empty and contains the checked marker; null
        // or empty text passes through unchanged.
        if (!TextUtils.isEmpty(text) && text.contains(StringDecryptor.decryptString(new byte[]{}, 205))) {
            trimText = text.replace(StringDecryptor.decryptString(new byte[]{}, 89), StringDecoder.decodeString(new byte[]{}, 106));
        } else {
            trimText = text;
        }

        String[] lines;
        // Null text, or text without the separator, becomes a single view.
        if (trimText == null || !trimText.contains(StringDecoder.decodeString(new byte[]{}, 44))) {
            LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 198), StringDecoder.decodeString(new byte[]{}, 196));
            addTextView(trimText, view);
        } else {
            // split takes a regular expression and drops trailing empty strings, so a trailing
            // separator adds no blank view.
            lines = trimText.split(StringDecryptor.decryptString(new byte[]{-80}, 186));
            if (lines != null && lines.length > 0) {
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    addTextView(line, view);
                }
            } else {
                LogHelper.logInfo(StringDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 94));
                addTextView(trimText, view);
            }
        }
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);
        textView.setLineSpacing(dp2px(context, 10), 1);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin is 4 raw pixels, unlike the dp-converted line spacing.
        textParams.setMargins(0, 4, 0, 0);
        textView.setLayoutParams(textParams);
        return textView;
    }

    public static void addTextView(String text, View view) {
        // Any view that is not a LinearLayout is silently skipped.
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            JustifiedTextView textView = createTextView(linearLayout.getContext());
            textView.setText(text);
            linearLayout.addView(textView);
        }
    }
}
