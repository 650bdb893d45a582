/*
 * Keeps one process-wide float manager that follows the activity in front. Three stages gate it:
 * init from the first resumed activity, started once the layer is attached, and the enabled and
 * loggedIn flags deciding whether the icon may show. View work goes through a main-looper Handler,
 * either as posted task objects or as message codes handled in onMessage. Those codes drive the
 * auto-hide chain: a touch arms a 3 s timer, then the icon docks and slides half off the edge. The
 * icon view is a static field built once in start. Once the hide dialog disables the float, only
 * the shake listener turns it back on.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.FloatMenuManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuLayoutHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatModeHelper;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/**
 * The float window on the game's activity: a layer over its content holding the float icon, the menu
 * with its mask and the first-use prompt. Shows after a login, docks and half hides when left alone,
 * opens the menu on a tap, hides on request (shake brings it back when the player allows it).
 */
public class MiFloatManager {
    private static final String TAG = "MiFloatManager";
    /**
     * These codes are sent through handler and handled in onMessage; MenuPositioner also removes
     * MSG_PROMPT, MSG_HIDE_TO_EDGE and MSG_MENU_SHOWN.
     */
    static final int MSG_MENU_SHOWN = 1000;
    static final int MSG_HIDE_TO_EDGE = 1001;
    static final int MSG_RESET = 1002;
    static final int MSG_AUTO_HIDE = 1003;
    static final int MSG_REATTACHED = 1008;
    static final int MSG_DOCK_LEFT = 1009;
    static final int MSG_DOCK_RIGHT = 1010;
    static final int MSG_EXPAND = 1011;
    static final int MSG_PROMPT = 1012;
    /**
     * Threshold on the acceleration magnitude in units of Earth gravity; a device at rest reads
     * about 1.
     */
    private static final float SHAKE_GRAVITY = 2.5f;
    private static final MiFloatManager INSTANCE = new MiFloatManager();

    /**
     * Static, so one icon view serves every activity; start creates it only while it is null.
     */
    public static MiFloatView mFloatView;
    public final FloatRect floatArea = new FloatRect();
    /**
     * Display width and height in pixels, written by updateConfiguration and read for menu
     * placement and right docking.
     */
    public final FloatRect screenRect = new FloatRect();
    /**
     * Snapshot of the icon's box taken by updateFloatLayout, used by MSG_REATTACHED to put the
     * icon back.
     */
    public final FloatRect floatRect = new FloatRect();

    /** Told when the hide dialog closed. */
    public interface FloatDismissCallback {
        void onDismiss();
    }

    /**
     * Bound to the main looper, so posted tasks and messages run on the UI thread whichever thread
     * sent them; tasks without a delay run in the order posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg.what);
        }
    };
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Example: readings (20, 15, 10) give sqrt(725) ≈ 26.9, which divided by 9.81 is about
            // 2.75, above 2.5, so the float comes back.
            float g = (float) Math.sqrt(event.values[0] * event.values[0] + event.values[1] * event.values[1]
                    + event.values[2] * event.values[2]) / SensorManager.GRAVITY_EARTH;
            // Acts only while the float is disabled; enabled is set before show, so later events
            // of the same shake are ignored.
            if (g > SHAKE_GRAVITY && !enabled) {
                enabled = true;
                show();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private Context context;
    /**
     * Starts empty and is replaced on each resume; the weak reference does not keep a finished
     * activity alive.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private FrameLayout container;
    private View promptView;
    private View menuView;
    private View maskView;
    private SensorManager sensorManager;
    private boolean init;
    private boolean started;
    /**
     * True by default; the hide dialog's callback clears it and a shake sets it again.
     */
    private boolean enabled = true;
    private boolean shown;
    private boolean menuShowing;
    private boolean loggedIn;
    private boolean redPoint;
    /**
     * Set by updateConfiguration when the orientation changed, and cleared by relayout.
     */
    private boolean relayoutNeeded;
    private int orientation;

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static ViewGroup getContainer(MiFloatManager m) {
        return m.container;
    }

    public static ViewGroup getRootLayout(MiFloatManager m) {
        return m.container;
    }

    public static View getPromptView(MiFloatManager m) {
        return m.promptView;
    }

    public static void setPromptView(MiFloatManager m, View view) {
        m.promptView = view;
    }

    public static View getMenuView(MiFloatManager m) {
        return m.menuView;
    }

    public static void setMenuView(MiFloatManager m, View view) {
        m.menuView = view;
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager manager) {
        m.sensorManager = manager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static String getFloatConfig(MiFloatManager m) {
        return MiFloatModeHelper.getInstance().getMode();
    }

    public static boolean isInit(MiFloatManager m) {
        return m.init;
    }

    public static boolean isFloatEnabled(MiFloatManager m) {
        return m.enabled;
    }

    public static boolean isFloatVisible(MiFloatManager m) {
        // Visible means the shown flag is set, the view exists and its visibility is VISIBLE; GONE
        // from applyConfig counts as not visible.
        return m.shown && mFloatView != null && mFloatView.getVisibility() == View.VISIBLE;
    }

    public static void setShown(MiFloatManager m, boolean shown) {
        m.shown = shown;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
        // The flag is mirrored into FloatMenuManager so both agree on whether the menu is open.
        FloatMenuManager.getInstance().setShowing(showing);
    }

    /**
     * Puts the icon on the activity at its saved place (FloatShowTask); an icon already shown goes as it
     * stands into the container of the activity in front (FloatAddTask).
     */
    public static void showFloat(MiFloatManager m) {
        // Nothing is posted without a container, with the float disabled or before login; a first
        // show takes its place from FloatSettings.
        if (m.container != null && m.enabled && m.loggedIn) {
            if (m.shown) {
                m.handler.post(new FloatAddTask(m));
            } else {
                m.handler.post(new FloatShowTask(m, FloatSettings.getPosition(m.context)));
            }
        }
    }

    /** Builds the menu and places it beside the icon (MenuPositioner). */
    public static void showMenu(MiFloatManager m) {
        // A new menu view is built on every call, and it needs the container because buildMenu
        // takes its context from it.
        m.menuView = m.buildMenu();
        m.handler.post(new MenuPositioner(m, mFloatView, m.menuView));
    }

    public static void resetFloatState(MiFloatManager m) {
        m.handler.removeMessages(MSG_AUTO_HIDE);
        m.handler.removeMessages(MSG_HIDE_TO_EDGE);
        // The pending auto-hide chain is cancelled before the reset; mFloatView must already
        // exist.
        mFloatView.reset();
    }

    /** The player touched the float: it stays out until left alone again. */
    public static void onFloatInteraction(MiFloatManager m) {
        m.handler.removeMessages(MSG_AUTO_HIDE);
        if (!m.menuShowing) {
            // Example: a touch at 0 ms with no menu open queues MSG_AUTO_HIDE for 3000 ms. Another
            // touch at 2000 ms replaces it, so the icon hides at 5000 ms.
            m.handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, 3000L);
        }
    }

    public static void onPermissionGranted(MiFloatManager m) {
        mFloatView.setClickable(true);
        mFloatView.playEnable();
    }

    /** Not allowed: the first-use prompt follows once the float shows (a menu or a rotation first cancels it). */
    public static void onPermissionDenied(MiFloatManager m) {
        // The 500 ms delay starts only when the posted task runs; MSG_PROMPT then fires unless
        // something removes it first.
        m.handler.post(() -> m.handler.sendEmptyMessageDelayed(MSG_PROMPT, 500L));
    }

    /** Lays the icon out again at its place in the container. */
    public static void updateFloatLayout(MiFloatManager m) {
        if (m.container == null || mFloatView == null) {
            return;
        }
        m.floatRect.left = mFloatView.getLastX();
        m.floatRect.top = mFloatView.getLastY();
        m.floatRect.width = mFloatView.getOffsetX();
        m.floatRect.height = mFloatView.getOffsetY();
        m.floatRect.right = m.floatRect.left + m.floatRect.width;
        // Example: an icon at 0, 300 with size 144 gives right 144 and bottom 444.
        m.floatRect.bottom = m.floatRect.top + m.floatRect.height;
        mFloatView.requestLayout();
    }

    /** Takes the screen size after a rotation; the float has to be laid out again when it turned. */
    public static void updateConfiguration(MiFloatManager m, Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // orientation starts at 0, so the first call flags a relayout whenever the configuration
        // reports a defined orientation.
        m.relayoutNeeded = configuration.orientation != m.orientation;
        m.orientation = configuration.orientation;
        m.screenRect.width = context.getResources().getDisplayMetrics().widthPixels;
        m.screenRect.height = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean needsRelayout(MiFloatManager m) {
        return m.relayoutNeeded;
    }

    public static void relayout(MiFloatManager m) {
        // Clearing the flag here makes needsRelayout report false until updateConfiguration sees
        // another orientation change.
        m.relayoutNeeded = false;
        m.handler.post(new ReattachRunnable(m));
    }

    public void init(Context value) {
        // The application context is kept, while updateConfiguration reads the passed activity's
        // resources.
        context = value.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        updateConfiguration(this, value);
        init = true;
    }

    /** Attaches the float layer to the activity in front. */
    public void start() {
        Activity current = activity.get();
        // Without init or a live activity, start does nothing and started keeps its old value.
        if (!init || current == null) {
            return;
        }
        started = true;
        if (mFloatView == null) {
            mFloatView = new MiFloatView(context);
            mFloatView.setCallback(new FloatEventHandler(this));
            mFloatView.setKeyboardListener(new AndroidBug54971Workaround.KeyboardListener() {
                @Override
                public void onKeyboardShow(int totalHeight) {
                    // Keeps the icon's bottom above the keyboard. Example: with a total height of
                    // 1200, an icon of 144 and y 1150, y becomes min(1150, 1056) = 1056.
                    mFloatView.moveTo(mFloatView.getLastX(), Math.min(mFloatView.getLastY(), totalHeight - mFloatView.getOffsetY()));
                }

                @Override
                public void onKeyboardHide(int totalHeight) {
                    updateFloatLayout(MiFloatManager.this);
                }
            });
        }
        // Reapplies the remembered red-point state, since showRedPoint may have run before the
        // view existed.
        mFloatView.setRedPoint(redPoint);
        attach(current);
        // The cast relies on the callback being the FloatEventHandler set when the view was
        // created.
        FloatEventHandler events = (FloatEventHandler) MiFloatView.getCallback(mFloatView);
        events.refreshPermissionState();
    }

    private void attach(final Activity target) {
        ViewGroup content = target.findViewById(android.R.id.content);
        // A container already in this activity is kept; otherwise the old one leaves its parent
        // and a new one is built for the target.
        if (container != null && container.getContext() == target) {
            return;
        }
        ViewUtils.removeFromParent(container);
        container = new FrameLayout(target) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                super.onSizeChanged(w, h, oldw, oldh);
                sizeUpdater.onSizeMeasured(w);
                sizeUpdater.onMetricsChanged(getResources().getDisplayMetrics().densityDpi);
            }

            @Override
            protected void onConfigurationChanged(Configuration configuration) {
                super.onConfigurationChanged(configuration);
                sizeUpdater.onConfigurationChanged(configuration);
            }

            private final FloatSizeUpdater sizeUpdater = new FloatSizeUpdater(MiFloatManager.this, target);
        };
        // -1 is MATCH_PARENT, so the container covers the whole content area.
        content.addView(container, new FrameLayout.LayoutParams(-1, -1));
        maskView = new View(target);
        // Alpha 96 of 255 gives a translucent black layer, and tapping it closes the menu.
        maskView.setBackgroundColor(Color.argb(96, 0, 0, 0));
        maskView.setOnClickListener(v -> hideMenu());
    }

    private View buildMenu() {
        Context c = container.getContext();
        LinearLayout menu = new LinearLayout(c);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        Button hide = new Button(c);
        hide.setText(android.R.string.cancel);
        // The menu holds one button, labelled with the platform's cancel text, which starts the
        // hide-by-player flow.
        hide.setOnClickListener(v -> hideByPlayer());
        menu.addView(hide);
        return menu;
    }

    /** The player hid the float from its menu: asks whether a shake may bring it back. */
    private void hideByPlayer() {
        // hideMenu only posts MenuHider, so the menu is removed after this method returns, with
        // the dialog already shown.
        hideMenu();
        Context c = container.getContext();
        Dialog dialog = new Dialog(c);
        LinearLayout buttons = new LinearLayout(c);
        TextView allow = new Button(c);
        allow.setText(android.R.string.ok);
        TextView refuse = new Button(c);
        refuse.setText(android.R.string.no);
        buttons.addView(allow);
        buttons.addView(refuse);
        dialog.setContentView(buttons);
        // Both buttons share this callback. It clears enabled before hide, so the shake listener,
        // which acts only when enabled is false, can later bring the float back.
        FloatDismissCallback hideAfter = () -> {
            enabled = false;
            hide();
            handler.post(new ToastRunnable(this));
        };
        allow.setOnClickListener(new EnableShakeClickListener(this, dialog, hideAfter));
        refuse.setOnClickListener(new DisableShakeClickListener(this, dialog, hideAfter));
        dialog.show();
    }

    private void onMessage(int what) {
        // Messages are dropped until start has built the icon view.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case MSG_MENU_SHOWN:
                handler.removeMessages(MSG_AUTO_HIDE);
                break;
            case MSG_AUTO_HIDE:
                // MSG_AUTO_HIDE does not hide anything itself; it hands over to MSG_HIDE_TO_EDGE.
                handler.sendEmptyMessage(MSG_HIDE_TO_EDGE);
                break;
            case MSG_HIDE_TO_EDGE:
                // Only a normal icon with no menu open is hidden; it first docks to the nearer
                // side, then slides half off that side.
                if (mFloatView.status == MiFloatView.STATUS.NORMAL && !menuShowing) {
                    mFloatView.dockToSide();
                    if (mFloatView.isOnLeft()) {
                        mFloatView.hideToLeft();
                    } else {
                        mFloatView.hideToRight();
                    }
                }
                break;
            case MSG_RESET:
                mFloatView.reset();
                break;
            case MSG_REATTACHED:
                // Puts the icon back at the box saved by updateFloatLayout and restarts the
                // auto-hide timer.
                mFloatView.moveTo(floatRect.left, floatRect.top);
                onFloatInteraction(this);
                break;
            case MSG_DOCK_LEFT:
                mFloatView.moveTo(0, mFloatView.getLastY());
                break;
            case MSG_DOCK_RIGHT:
                // Example: a screen 1080 wide and an icon of 144 give x 936.
                mFloatView.moveTo(screenRect.width - mFloatView.getOffsetX(), mFloatView.getLastY());
                break;
            case MSG_EXPAND:
                MiFloatView.getCallback(mFloatView).expandFromEdge();
                break;
            case MSG_PROMPT:
                // The prompt task runs directly on the handler thread instead of being posted
                // again.
                new InitViewRunnable(this).run();
                break;
            default:
                break;
        }
    }

    public void show() {
        // Before start nothing happens; after it the icon is shown and the 3 s auto-hide timer is
        // armed.
        if (started) {
            showFloat(this);
            onFloatInteraction(this);
        }
    }

    public void hide() {
        // An open menu is closed and the auto-hide timer is cancelled before the hide task is
        // posted.
        dismissMenu();
        handler.removeMessages(MSG_AUTO_HIDE);
        if (mFloatView != null) {
            handler.post(new FloatHideTask(this));
        }
    }

    public void hideMenu() {
        handler.post(new MenuHider(this, false));
    }

    public void dismissMenu() {
        if (menuShowing) {
            hideMenu();
        }
    }

    public void showRedPoint() {
        // The flag outlives the view so start can apply it to an icon built later.
        redPoint = true;
        if (mFloatView != null) {
            mFloatView.setRedPoint(true);
        }
    }

    public void hideRedPoint() {
        redPoint = false;
        if (mFloatView != null) {
            mFloatView.setRedPoint(false);
        }
    }

    public boolean hasRedPoint() {
        return redPoint;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void onActivityResumed(Activity value) {
        // The activity is recorded on every resume, even before login, so onLoginSuccess can find
        // it.
        activity = new WeakReference<>(value);
        if (loggedIn && enabled) {
            // After login, the first resumed activity also initialises the manager.
            if (!init) {
                init(value);
            }
            start();
            show();
        }
    }

    public void onActivityPaused() {
        // Pausing cancels the auto-hide timer and closes the menu but leaves the icon in place.
        handler.removeMessages(MSG_AUTO_HIDE);
        dismissMenu();
    }

    public void onAppBackground() {
        hide();
    }

    /** Logged in: the float comes up on the activity in front (FloatManagerStarter, then shown). */
    public void onLoginSuccess() {
        loggedIn = true;
        Activity current = activity.get();
        if (current != null) {
            // The context is replaced by the activity. The starter task is queued before show, and
            // the main looper runs them in that order.
            context = current;
            handler.post(new FloatManagerStarter(this));
            handler.post(this::show);
        }
    }

    public void onLoginFailed() {
        // With loggedIn false, showFloat posts nothing until the next onLoginSuccess.
        loggedIn = false;
        hide();
    }
}
