/*
 * Sends one click event for each tap on the prompt's box, under the page name "float_prompt",
 * naming the box's new state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** The first-use prompt's "don't show again" box: its state is counted. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final InitViewRunnable prompt;

    public CheckBoxClickListener(InitViewRunnable prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox toggles before its click listener runs, so the name is "check_true" right
        // after ticking and "check_false" right after clearing.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder()
                .curpageName("float_prompt").curpageEventName("check_" + ((CheckBox) view).isChecked()).build());
    }
}
