/*
 * Routes incoming player messages to the one registered callback, or, when none is set, only
 * queues them in SDKMessageManager's pending list. It also keeps the last resumed activity through
 * a weak reference, so a closed screen is not held alive, and passes resume and pause on to the
 * callback. showMarquee adds a single-line scrolling text view to the top of that activity's
 * content, stopMarquee takes it away and getMarquee reads its text.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** The player's messages: handed to the callback, and the marquee running across the top of the screen in front. */
public class MiMsgManager {
    private static final MiMsgManager INSTANCE = new MiMsgManager();
    /**
     * Starts empty so get() returns null and showMarquee does nothing before the first resume.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private MiMsgCallback callback;
    private TextView marquee;

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(MiMsgCallback value) {
        callback = value;
    }

    public void onActivityResumed(Activity value) {
        activity = new WeakReference<>(value);
        if (callback != null) {
            callback.onResume();
        }
    }

    public void onActivityPaused() {
        if (callback != null) {
            callback.onPause();
        }
    }

    /** A message arrived (on the main thread). */
    public void onMessage(MiMsgEntity message) {
        if (callback == null) {
            // With no callback, neither the toast nor onMessage is called for this message here.
            SDKMessageManager.getInstance().add(message);
            return;
        }
        // The toast callback runs before onMessage for a message that asks for both.
        if (message.isToast()) {
            callback.onShowToast();
        }
        callback.onMessage(message);
    }

    public void showMarquee(String message) {
        Activity current = activity.get();
        if (current == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Each call builds a new view and replaces the field, so stopMarquee reaches only the view
        // from the latest call.
        marquee = new TextView(current);
        marquee.setText(message);
        marquee.setSingleLine(true);
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A text view scrolls its marquee only while selected, so this starts the scroll without
        // giving it focus.
        marquee.setSelected(true);
        ViewGroup content = current.findViewById(android.R.id.content);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, its own height, pinned to the
        // top of the content frame.
        content.addView(marquee, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
    }

    public void stopMarquee() {
        if (marquee != null && marquee.getParent() != null) {
            ((ViewGroup) marquee.getParent()).removeView(marquee);
        }
        // Cleared even when the view had no parent, so getMarquee returns null after any stop.
        marquee = null;
    }

    public String getMarquee() {
        return marquee == null ? null : marquee.getText().toString();
    }
}
