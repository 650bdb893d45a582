/*
 * Ends the first-use prompt by detaching the prompt view and its background, then hiding the
 * float. A ticked box also calls onLoginFailed, whose cleared login flag keeps showFloat from
 * bringing the float back until the next login.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

/** Closes the first-use prompt and hides the float; with the box ticked, it stays hidden. */
public class HideClickListener implements View.OnClickListener {
    public final InitViewRunnable prompt;
    public final View background;
    public final CheckBox checkBox;

    public HideClickListener(InitViewRunnable prompt, View background, CheckBox checkBox) {
        this.prompt = prompt;
        this.background = background;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        ViewUtils.removeFromParent(MiFloatManager.getPromptView(prompt.manager));
        ViewUtils.removeFromParent(background);
        MiFloatManager.getInstance().hide();
        if (checkBox.isChecked()) {
            MiFloatManager.getInstance().onLoginFailed();
        }
    }
}
