/*
 * Robolectric tests of PrivacyHelper's consent prompt. Each test builds a helper whose confirm and
 * cancel listeners count into fields of the test instance, then drives the dialog through its
 * buttons, which it finds by resource name. A second, fresh helper then checks whether the first
 * choice was kept. Enter must be remembered across helpers for the same activity, and Exit must
 * not be.
 */
package com.landeno.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int confirmed;
    private int cancelled;

    /**
     * Each call makes a new helper, but both listeners count into the same fields, so a later call
     * in the same test sees the earlier counts.
     */
    private PrivacyHelper helper() {
        return new PrivacyHelper(activity).setConfirmClickListener(() -> confirmed++)
            .setCancelClickListener(() -> cancelled++);
    }

    /**
     * Ids are looked up by name through ResourceUtil at run time, so the test needs no generated R
     * class.
     */
    private TextView view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtil.getId(activity, name));
    }

    @Test
    public void firstCheckShowsThePromptAndEnterIsRemembered() {
        helper().check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned tips = (Spanned) view(dialog, "tv_privacy_tips").getText();
        // The tips text must carry exactly two clickable spans.
        assertEquals(2, tips.getSpans(0, tips.length(), ClickableSpan.class).length);

        view(dialog, "btn_enter").performClick();
        assertEquals(1, confirmed);
        assertFalse(dialog.isShowing());

        // After the reset, getLatestDialog returns null unless the next check shows a new dialog,
        // and the final assertion relies on that.
        ShadowDialog.reset();
        helper().check();
        // The count reaches 2 with no click, so a remembered Enter makes check call the confirm
        // listener directly.
        assertEquals(2, confirmed);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitCallsTheCancelListenerAndRemembersNothing() {
        helper().showPrivacy();
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "btn_exit").performClick();
        assertEquals(1, cancelled);
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        // The fresh helper shows the prompt again and confirmed stays 0, so Exit stored nothing.
        helper().check();
        assertEquals(0, confirmed);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
