/*
 * On click, detaches from their parents the prompt view that MiFloatManager holds for the prompt's
 * manager, and then the backdrop.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** Closes the first-use prompt and its backdrop; the float stays. */
public class CloseClickListener implements View.OnClickListener {
    public final InitViewRunnable prompt;
    public final View background;

    public CloseClickListener(InitViewRunnable prompt, View background) {
        this.prompt = prompt;
        this.background = background;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.removeFromParent(MiFloatManager.getPromptView(prompt.manager));
        // Nothing here touches the float itself or records any choice.
        ViewUtils.removeFromParent(background);
    }
}
