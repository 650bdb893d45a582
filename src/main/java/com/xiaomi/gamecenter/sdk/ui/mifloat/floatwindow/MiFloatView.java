/*
 * Draws the float icon as an orange circle with a small red dot and handles its touches itself. A
 * press records where the finger and the icon started, a move past the touch slop drags the icon
 * by changing its margins, and a release docks it and reports the place and a hide request to the
 * callback. Position lives only in the FrameLayout margins, clamped to the parent. Edge hiding and
 * expanding are translate animations that leave the margins alone. Plain taps fall through to the
 * View click handling.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

/**
 * The float icon: dragged anywhere, docked to the nearest side when let go, half hidden at the edge,
 * expanded back, a red dot for news; taps go to the callback (FloatClickListener).
 */
public class MiFloatView extends FrameLayout {
    private static final String TAG = "MiFloatView";
    private static final long ANIMATION_MS = 300;

    public enum STATUS {
        NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO
    }

    /**
     * NOTHING_CAN_DO makes touches ignored, the two hide states expand the icon on a press, and
     * the manager hides to the edge only from NORMAL; within this class only reset writes it.
     */
    public STATUS status = STATUS.NORMAL;
    private final ImageView iconView;
    private final View redPoint;
    private final int size;
    private final int touchSlop;
    private FloatCallback callback;
    private AndroidBug54971Workaround.KeyboardListener keyboardListener;
    private boolean animating;
    private boolean dragging;
    private boolean menuShown;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public MiFloatView(Context context) {
        super(context);
        // 48 dp in pixels, e.g. 144 at density 3; it is the icon's width and height and what
        // getOffsetX and getOffsetY return.
        size = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        iconView = new ImageView(context);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(Color.rgb(255, 103, 0));
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(size, size));
        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        // The dot is a quarter of the icon, 36 px at that size, placed in the top end corner.
        addView(redPoint, new LayoutParams(size / 4, size / 4, android.view.Gravity.END));
        setLayoutParams(new LayoutParams(size, size));
        setOnClickListener(new FloatClickListener(this));
    }

    public static String getLogTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean value) {
        view.animating = value;
    }

    public static FloatCallback getCallback(MiFloatView view) {
        return view.callback;
    }

    public static boolean isDragging(MiFloatView view) {
        return view.dragging;
    }

    public static AndroidBug54971Workaround.KeyboardListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public void setCallback(FloatCallback callback) {
        this.callback = callback;
    }

    public void setKeyboardListener(AndroidBug54971Workaround.KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    public void setRedPoint(boolean shown) {
        redPoint.setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard workaround is set up only when the view was built with an Activity context.
        if (getContext() instanceof Activity) {
            AndroidBug54971Workaround.assist((Activity) getContext(), new MiFloatKeyboardListener(this));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the children, so the icon and the dot never see one and
        // onTouchEvent handles the whole gesture.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (status == STATUS.NOTHING_CAN_DO) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                // Raw screen coordinates are used because the view moves under the finger, which
                // would skew view-relative ones.
                downRawY = event.getRawY();
                downX = getLastX();
                downY = getLastY();
                // A press on a half-hidden icon asks the callback to bring it out.
                if (status == STATUS.LEFT_HIDE || status == STATUS.RIGHT_HIDE) {
                    callback.expandFromEdge();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: with a touch slop of 24, dx 15 and dy 20 give 25, so dragging starts;
                // while menuShown is set a drag cannot begin.
                if (!dragging && !menuShown && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    moveTo(downX + (int) dx, downY + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag the gesture ends here with true, so super never turns the release
                // into a click.
                if (dragging) {
                    dockToSide();
                    callback.savePosition(getLastX(), getLastY());
                    callback.scheduleHide();
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        // Without a drag, the platform's View handling runs, and it calls the click listener on a
        // tap.
        return super.onTouchEvent(event);
    }

    private int parentWidth() {
        ViewGroup parent = (ViewGroup) getParent();
        // Returns 0 when detached; moveTo then skips the upper clamp.
        return parent == null ? 0 : parent.getWidth();
    }

    private int parentHeight() {
        ViewGroup parent = (ViewGroup) getParent();
        return parent == null ? 0 : parent.getHeight();
    }

    /** Moves the icon to the left or right side, whichever is nearer. */
    public void dockToSide() {
        moveTo(isOnLeft() ? 0 : parentWidth() - size, getLastY());
    }

    /** Places the icon at x, y inside its parent. */
    public void moveTo(int x, int y) {
        // Example with a parent width of 1080 and size 144: x 1000 becomes 936 and x -20 becomes
        // 0. Without a parent only the lower bound of 0 applies.
        LayoutParams params = getLayoutParams() instanceof LayoutParams ? (LayoutParams) getLayoutParams() : new LayoutParams(size, size);
        params.width = size;
        params.height = size;
        params.leftMargin = Math.max(0, parentWidth() > 0 ? Math.min(x, parentWidth() - size) : x);
        params.topMargin = Math.max(0, parentHeight() > 0 ? Math.min(y, parentHeight() - size) : y);
        setLayoutParams(params);
    }

    public int getLastX() {
        // Falls back to 0 when the params are not FrameLayout params.
        return getLayoutParams() instanceof LayoutParams ? ((LayoutParams) getLayoutParams()).leftMargin : 0;
    }

    public int getLastY() {
        return getLayoutParams() instanceof LayoutParams ? ((LayoutParams) getLayoutParams()).topMargin : 0;
    }

    public int getOffsetX() {
        return size;
    }

    public int getOffsetY() {
        return size;
    }

    public boolean isOnLeft() {
        // Compares the icon's centre with the parent's middle: x 400 and size 144 give 472, which
        // is below 540, so the icon counts as left.
        return getLastX() + size / 2 < parentWidth() / 2;
    }

    public boolean isOnRight() {
        return !isOnLeft();
    }

    public boolean isDockedRight() {
        // False while detached; true once x reaches the parent width minus size.
        return parentWidth() > 0 && getLastX() >= parentWidth() - size;
    }

    private void play(Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(ANIMATION_MS);
        // fillAfter keeps the end of the slide on screen while the margins stay as they were, so
        // getLastX still reports the docked place.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    /** Slides half the icon out over the left edge. */
    public void hideToLeft() {
        // The float division keeps half a pixel, so an odd size still moves by exactly half, e.g.
        // 145 gives 72.5.
        play(new TranslateAnimation(0, -size / 2f, 0, 0), new LeftHideAnimationListener(this));
    }

    /** Slides half the icon out over the right edge. */
    public void hideToRight() {
        play(new TranslateAnimation(0, size / 2f, 0, 0), new RightHideAnimationListener(this));
    }

    public void expandFromLeft() {
        play(new TranslateAnimation(-size / 2f, 0, 0, 0), new NormalAnimationListener(this));
    }

    public void expandFromRight() {
        play(new TranslateAnimation(size / 2f, 0, 0, 0), new NormalAnimationListener(this));
    }

    /** Fades in from disabled, then is enabled again and restored (after the float was allowed). */
    public void playEnable() {
        play(new AlphaAnimation(0.3f, 1f), new DisableAnimationListener(this));
    }

    public void stopAnimation() {
        clearAnimation();
        // Clears the running animation, including a kept half-hide offset, and resets the
        // animating flag.
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Back to a plain, usable icon. */
    public void reset() {
        stopAnimation();
        status = STATUS.NORMAL;
        setEnabled(true);
        setClickable(true);
    }

    public void onMenuShown() {
        menuShown = true;
    }

    public void onMenuHidden() {
        menuShown = false;
        // Lets drags start again and fades the icon in from half opacity.
        play(new AlphaAnimation(0.5f, 1f), new ResetAnimationListener(this));
    }

    /** The mode the server set for the float: "hidden" keeps it out of sight. */
    public void applyConfig(String mode) {
        // Any other mode, null included, makes the icon visible.
        setVisibility("hidden".equals(mode) ? GONE : VISIBLE);
    }
}
