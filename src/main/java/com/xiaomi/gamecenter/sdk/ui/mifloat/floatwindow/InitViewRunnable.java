/*
 * Builds and shows a prompt overlay in MiFloatManager's root layout. The prompt layout is inflated
 * on the first run and reused after that. A full-screen background view that catches touches is
 * added, then the prompt on top of it. The checkbox, close and hide views are wired to listeners
 * that receive this runnable, and close and hide also get the background. The progress image's
 * frame animation then starts, and pending MSG_MENU_SHOWN and MSG_PROMPT messages are cleared from
 * the manager's handler; layouts, ids, colors and drawables are all looked up by name through
 * ResourceUtils.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class InitViewRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public InitViewRunnable(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The prompt view is created only when the manager has none, so later runs reuse the
        // stored view with its earlier state.
        if (MiFloatManager.getPromptView(manager) == null) {
            MiFloatManager.setPromptView(manager, LayoutInflater.from(MiFloatManager.getContext(manager)).inflate(
                    ResourceUtils.getLayoutId(MiFloatManager.getContext(manager),
                            StringDecoder.decryptString(new byte[]{},
                                    156)),
                    null));
        }
        {
            ViewUtils.adjust(MiFloatManager.getPromptView(manager));
        }
        // touchBg fills the root layout and has its own touch listener, so touches outside the
        // prompt reach that listener and not the views beneath it.
        View touchBg = new View(MiFloatManager.getContext(manager));
        touchBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        touchBg.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager),
                StringDecoder.decryptString(new byte[]{}, 218)));
        touchBg.setOnTouchListener(new BackgroundTouchListener(this));

        // Order matters: the background is added before the prompt, so the prompt draws on top and
        // gets touches inside its bounds first.
        MiFloatManager.getRootLayout(manager).addView(touchBg);
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getPromptView(manager));
        int sdCheckboxId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecryptor.decryptString(new byte[]{}, 95));

        CheckBox sdCheckbox = MiFloatManager.getPromptView(manager).findViewById(sdCheckboxId);
        // The checkbox is reset to unchecked on every run, even when the prompt view is reused.
        sdCheckbox.setChecked(false);
        sdCheckbox.setOnClickListener(new CheckBoxClickListener(this));

        int closeId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecoder.decryptString(new byte[]{},
                        159));
        MiFloatManager.getPromptView(manager).findViewById(closeId).setOnClickListener(new CloseClickListener(this, touchBg));

        int hideId = ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecoder.decryptString(new byte[]{}, 138));

        MiFloatManager.getPromptView(manager).findViewById(hideId).setOnClickListener(new HideClickListener(this, touchBg, sdCheckbox));

        ImageView processView = MiFloatManager.getPromptView(manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager),
                StringDecryptor.decryptString(new byte[]{},
                        105)));

        processView.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager),
                StringDecoder.decryptString(new byte[]{}, 250)));
        // The cast requires the drawable resource to be an AnimationDrawable; start() then plays
        // its frames.
        AnimationDrawable rocketAnimation = (AnimationDrawable) processView.getDrawable();
        rocketAnimation.start();

        // Any queued menu-shown and prompt messages are dropped, so they are not delivered after
        // this prompt is on screen.
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_MENU_SHOWN);
        MiFloatManager.getHandler(manager).removeMessages(MiFloatManager.MSG_PROMPT);
    }
}
