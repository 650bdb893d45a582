// Part of the stand-in for the ad mediation SDK (no registry serves it): the plain view that every ad shows,
// a coloured box with the word "Ad" and a "Close" button, reporting when it is shown, tapped and closed.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandInAdView extends FrameLayout {
    public interface Listener {
        void onShown();

        void onClicked();

        void onClosed();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Hands an SDK callback to the main thread, as the SDK does. */
    public static void post(Runnable callback, long delayMillis) {
        MAIN.postDelayed(callback, delayMillis);
    }

    private final Listener listener;
    private boolean shown;

    public StandInAdView(Context context, int color, Listener listener) {
        super(context);
        this.listener = listener;
        TextView body = new TextView(context);
        body.setText("Ad");
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(color);
        body.setOnClickListener(v -> listener.onClicked());
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.LTGRAY);
        close.setOnClickListener(v -> close());
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            listener.onShown();
        }
    }

    /** Takes the ad off the screen and tells its listener. */
    public void close() {
        if (remove()) {
            listener.onClosed();
        }
    }

    /** Takes the ad off the screen, telling no one; false when it was not on it. */
    public boolean remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
            return true;
        }
        return false;
    }
}
