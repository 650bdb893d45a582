/*
 * Drives MiCommplatform end to end under Robolectric. A MockWebServer answers every SDK request
 * from the answers map, keyed by path, and GameCenterServiceStub stands in for the game-centre app
 * once installGameCentre binds it. setUp points MessageFactory at the server, clears the static
 * state that platform, payment, login page, vendor pay and float keep, and builds a fresh resumed
 * activity. Most tests call agree first: it answers init, triggers onUserAgreed and waits for the
 * service handshake. Callbacks land in AtomicReferences, some with a CountDownLatch, and the test
 * thread polls the main looper through waitFor or waitForStarted until the outcome shows.
 */
package com.xiaomi.gamecenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatView;
import com.xiaomi.gamecenter.sdk.ui.mifloat.message.MiMsgManager;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatSettings;
import java.time.Duration;
import android.hardware.Sensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.ui.ActionTransferUtils;
import com.xiaomi.gamecenter.sdk.ui.ForceInterceptActivity;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.ui.MiLoginPage;
import com.xiaomi.gamecenter.sdk.ui.PayListActivity;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.gamecenter.sdk.ui.MiVerifyActivity;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;
import com.xiaomi.gamecenter.sdk.web.webview.BackKeyListener;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;
import com.xiaomi.gamecenter.sdk.ui.fault.ViewFaultNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The game-centre glue as the game drives it through MiCommplatform. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * Started in setUp and shut down in tearDown; every SDK request reaches it because setUp
     * points MessageFactory.serverUrl at its address.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * A response body for each request path. A ConcurrentHashMap because the dispatcher reads it
     * on the server's threads while the test thread puts answers in.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Fields the tests set on the stub (account, paid, connectResult) shape what the service
     * answers, and its maps (antiDisabled, heartBeatDisabled) record what the SDK sent it.
     */
    private final GameCenterServiceStub service = new GameCenterServiceStub();
    /**
     * Kept so a test can drive the agreeing activity's lifecycle, as the background test does with
     * pause and stop.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A path with no registered answer gets an empty JSON object, so for example
                // /verify/state answers {} unless a test put a body under it first.
                return new MockResponse().setBody(answers.getOrDefault(request.getPath(), "{}"));
            }
        });
        server.start();
        // server.url("") ends in a slash, and removing it lets the SDK append paths such as
        // /sdk/init with exactly one slash between host and path.
        MessageFactory.serverUrl = server.url("").toString().replaceAll("/$", "");
        // These statics and singletons would otherwise keep what an earlier test left behind, such
        // as a logged-in account, a crash notice that redirects new activities, a busy flag, or a
        // float that is shown.
        MiCommplatform.sApplication = null;
        MiCommplatform.crashNotice = null;
        // A touch flag left true makes miUniPay answer CODE_BUSY (see
        // payRefusesInvalidOrderAndBusyPlatform), so every test starts with it cleared.
        MiCommplatform.getInstance().setTouch(false);
        SDKConnection.getInstance().disconnect();
        SDKPaymentUtil.reset();
        MiLoginPage.account = null;
        HyDJ.paid = false;
        MiFloatManager.mFloatView = null;
        // Puts the float back to the not-logged-in state, and the next line marks it not shown, so
        // loginWithFloat can wait for it to attach anew.
        MiFloatManager.getInstance().onLoginFailed();
        MiFloatManager.setShown(MiFloatManager.getInstance(), false);
        MiMsgManager.getInstance().stopMarquee();
        // setup runs the activity through create, start and resume, so it stands in front as the
        // game's activity would when the player agrees.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Tests that skip this have no package and no bound service, so the SDK takes its no-service
     * routes: the login page, the cashier and the page dialog on exit.
     */
    private void installGameCentre() {
        PackageInfo info = new PackageInfo();
        info.packageName = AppInfo.targetPackage;
        info.versionCode = 7000600;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // From here on, a bindService call to this component hands back the stub's binder, which
        // is what lets agree's awaitConnected see a connection.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppInfo.targetPackage, "GameCenterService"), service);
    }

    /** Starts the glue (init answered by the server) and waits for the service handshake. */
    private RecordedRequest agree(String initAnswer) throws InterruptedException {
        // Put in before onUserAgreed because the init request goes out during that call.
        answers.put("/sdk/init", initAnswer);
        MiCommplatform.getInstance().onUserAgreed(activity);
        // Runs what onUserAgreed posted to the main thread before blocking up to 3000 ms for the
        // handshake. The handshake's outcome is not asserted here, so tests that never install the
        // service still get through agree.
        shadowOf(Looper.getMainLooper()).idle();
        SDKConnection.getInstance().awaitConnected(3000);
        // Hands back the init request so a caller can check its body, as
        // connectSendsAntiAddictionAndHeartbeatSettings does with the package name.
        return request("/sdk/init");
    }

    /** The next request that arrived on the path. */
    private RecordedRequest request(String path) throws InterruptedException {
        // Each takeRequest waits at most 5 seconds and returns null once nothing arrives. Requests
        // on other paths are taken and dropped, so a later call cannot find them.
        for (RecordedRequest r; (r = server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals(path)) {
                return r;
            }
        }
        throw new AssertionError("no request on " + path);
    }

    private static <T> T await(AtomicReference<T> ref, CountDownLatch latch) throws InterruptedException {
        // Fails the test when the callback has not counted down within 5 seconds, instead of
        // handing back a null result.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        return ref.get();
    }

    @Test
    public void connectSendsAntiAddictionAndHeartbeatSettings() throws Exception {
        installGameCentre();
        RecordedRequest init = agree("{\"retCode\":200}");
        assertEquals(SDKConnection.CONNECTED, SDKConnection.getConnectState());
        String pkg = activity.getPackageName();
        // Comparing against a Boolean false means a missing entry (null) fails, so both flags must
        // have reached the service, set to false.
        assertEquals(false, service.antiDisabled.get(pkg));
        assertEquals(false, service.heartBeatDisabled.get(pkg));
        assertTrue(init.getBody().readUtf8().contains("\"packageName\":\"" + pkg + "\""));
    }

    @Test
    public void connectRefusedEndsInFailureDialogThatHiddenLayoutNameStops() throws Exception {
        installGameCentre();
        // The stub hands this value back instead of a successful connect, so the state ends
        // DISCONNECTED and the failure dialog is attempted.
        service.connectResult = 2;
        MiCommplatform.getInstance().onUserAgreed(activity);
        // the failure dialog looks its layout up by a hidden (empty) name: no such layout
        waitFor(() -> {
            // Once the posted dialog code runs, idle throws the NotFoundException out of it; until
            // then waitFor keeps idling every 50 ms.
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return false;
            } catch (Resources.NotFoundException e) {
                return true;
            }
        });
        assertEquals(SDKConnection.DISCONNECTED, SDKConnection.getConnectState());
    }

    @Test
    public void initCrashNoticeOpensInterceptScreenAndLaterActivitiesToo() throws Exception {
        // A crashNotice with status 1 and message "down" in the init answer is what opens the
        // intercept screen below.
        agree("{\"retCode\":200,\"crashNotice\":{\"status\":1,\"message\":\"down\"}}");
        Intent shown = waitForStarted(ForceInterceptActivity.class);
        assertEquals("down", shown.getStringExtra(ForceInterceptActivity.EXTRA_MESSAGE));
        // An activity created after the notice is sent on to the intercept screen as well, so the
        // notice lasts beyond the init call.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ForceInterceptActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void initBusyCodeShowsToast() throws Exception {
        // A retCode other than 200 that the init handling answers with a toast instead of carrying
        // on.
        agree("{\"retCode\":1549}");
        waitFor(() -> {
            // The toast is posted to the main looper, so each poll idles the looper before it
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.getLatestToast() != null;
        });
    }

    @Test
    public void appInfoStopsAtHiddenNetworkServiceName() {
        // Cleared first, so the assertion after the NullPointerException proves init had filled
        // deviceInfo (with a "|" in it) before it stopped.
        AppInfo.deviceInfo = null;
        assertThrows(NullPointerException.class, () -> AppInfo.init(activity));
        assertTrue(AppInfo.deviceInfo.contains("|"));
    }

    @Test
    public void loginOverServiceHandsBackTheAccount() throws Exception {
        installGameCentre();
        service.account = new MiAccountInfo("42", "nick", "sess");
        agree("{}");
        // login returns "code:uid", so "0:42" means result code 0 with the stub's account uid 42.
        assertEquals("0:42", login());
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        assertEquals("42", MiCommplatform.getInstance().getMiAccountInfo().getUid());
    }

    private String login() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        // The callback may arrive on another thread, so the result is handed over through an
        // AtomicReference and the latch.
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            result.set(code + ":" + account.getUid());
            done.countDown();
        });
        return await(result, done);
    }

    @Test
    public void unverifiedPlayerIsAskedForRealNameAndServerVerifies() throws Exception {
        installGameCentre();
        // a player is asked once: this one has not logged in elsewhere in these tests
        service.account = new MiAccountInfo("43", "nick", "sess");
        answers.put("/verify/state", "{\"retCode\":200,\"verified\":true}");
        agree("{}");
        login();
        // Robolectric records started activities but does not launch them, so the test builds
        // MiVerifyActivity from the recorded intent and runs only onCreate.
        Robolectric.buildActivity(MiVerifyActivity.class, waitForStarted(MiVerifyActivity.class)).create();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Verified only after the /verify/state answer ({"verified":true}) has been handled,
            // which needs the main looper idled.
            return MiAntiSDK.getUserInfo().isVerified();
        });
        assertTrue(request("/verify/state").getBody().readUtf8().contains("\"uid\":\"43\""));
    }

    @Test
    public void realNameOutcomeFollowsServerCode() throws Exception {
        agree("{}");
        // Starting from no user info shows the difference: retCode 500 fails and still leaves
        // none, while 407 fails but records the player as not verified.
        MiAntiSDK.setUserInfo(null);
        answers.put("/verify/state", "{\"retCode\":500}");
        assertEquals("failure", verify());
        assertNull(MiAntiSDK.getUserInfo());
        answers.put("/verify/state", "{\"retCode\":407}");
        assertEquals("failure", verify());
        assertFalse(MiAntiSDK.getUserInfo().isVerified());
    }

    private String verify() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        VerifyID.verify(activity, "pay", 1, new OnRealNameVerifyProcessListener() {
            public void onSuccess() {
                result.set("success");
            }

            public void onFailure() {
                result.set("failure");
            }

            // Left empty because the test checks only success or failure.
            public void closeProgress() {
            }
        });
        // verify opens MiVerifyActivity, and the listener is answered only once that activity is
        // created and the server's answer is handled.
        Robolectric.buildActivity(MiVerifyActivity.class, waitForStarted(MiVerifyActivity.class)).create();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result.get() != null;
        });
        return result.get();
    }

    @Test
    public void loginWithoutServiceGoesThroughLoginPage() throws Exception {
        agree("{}");
        // The account MiLoginPage hands back when it is created, standing in for a player logging
        // in on the page.
        MiLoginPage.account = new MiAccountInfo("7", "n", "s");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> {
            result.set(code + ":" + account.getUid());
            done.countDown();
        });
        Intent page = waitForStarted(MiLoginPage.class);
        // Creating the page is what answers the login; before this the callback has not run.
        Robolectric.buildActivity(MiLoginPage.class, page).create();
        assertEquals("0:7", await(result, done));
    }

    @Test
    public void payAnswersUnpaidUnlessTheServiceSaysPaid() throws Exception {
        installGameCentre();
        agree("{}");
        // With the stub's paid flag false, pay answers -18004; with it true, the same order
        // answers 0.
        assertEquals(-18004, pay(validOrder()));
        service.paid = true;
        assertEquals(0, pay(validOrder()));
        // DataCollectFactory records events as text starting "num num=", so a paid order shows up
        // as an event beginning "num num=3091".
        assertTrue(DataCollectFactory.getInstance().events().stream().anyMatch(e -> e.startsWith("num num=3091")));
    }

    @Test
    public void payRefusesInvalidOrderAndBusyPlatform() throws Exception {
        installGameCentre();
        agree("{}");
        // An empty MiBuyInfo (no order id, product code or count) is refused with -18003 before
        // the service is asked.
        assertEquals(-18003, pay(new MiBuyInfo()));
        // A platform marked busy refuses even a valid order with CODE_BUSY.
        MiCommplatform.getInstance().setTouch(true);
        assertEquals(MiCommplatform.CODE_BUSY, pay(validOrder()));
    }

    @Test
    public void payWithoutServiceGoesThroughCashierAndVendorPay() throws Exception {
        agree("{}");
        // With no user info the cashier route answers -18003 until the vendor pay (HyDJ.paid)
        // reports success, then 0.
        MiAntiSDK.setUserInfo(null);
        assertEquals(-18003, cashierPay());
        HyDJ.paid = true;
        assertEquals(0, cashierPay());
    }

    @Test
    public void cashierAsksUnverifiedPlayerForRealNameFirst() throws Exception {
        agree("{}");
        // A player with uid "5" whom the server then reports as not verified, so the cashier sends
        // them to MiVerifyActivity before paying.
        MiAntiSDK.setUserInfo(new UserInfo("5", "0", "s"));
        answers.put("/verify/state", "{\"retCode\":200,\"verified\":false}");
        HyDJ.paid = true;
        AtomicReference<Integer> result = new AtomicReference<>();
        // result::set, without a latch: the outcome is polled below, after both screens are
        // created.
        MiCommplatform.getInstance().miUniPay(activity, validOrder(), result::set);
        Robolectric.buildActivity(PayListActivity.class, waitForStarted(PayListActivity.class)).create();
        Robolectric.buildActivity(MiVerifyActivity.class, waitForStarted(MiVerifyActivity.class)).create();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return result.get() != null;
        });
        // Even with HyDJ.paid true, the unverified player's pay ends in -18003.
        assertEquals(-18003, (int) result.get());
    }

    /**
     * No latch: the answer must be set by the time one idle after creating PayListActivity has
     * run.
     */
    private int cashierPay() throws Exception {
        AtomicReference<Integer> result = new AtomicReference<>();
        MiCommplatform.getInstance().miUniPay(activity, validOrder(), result::set);
        Robolectric.buildActivity(PayListActivity.class, waitForStarted(PayListActivity.class)).create();
        shadowOf(Looper.getMainLooper()).idle();
        // Unboxing to int means a missing answer fails with a NullPointerException rather than an
        // assertion.
        return result.get();
    }

    /** A login page that answers as soon as it is asked: the account (under its hidden, empty key) with the set code. */
    public static class AnsweringActivity extends Activity {
        /**
         * Static so each instance's startActivity can read it; loginAnsweredAtOnce sets it before
         * each run.
         */
        static int code;

        @Override
        public void startActivity(Intent intent) {
            Bundle result = new Bundle();
            result.putParcelable("", new MiAccountInfo("8", "n", "s"));
            ActionTransferUtils.finishAction(intent, code, result);
        }
    }

    @Test
    public void loginAnsweredBeforeTheWaitEndsAndOnlyASuccessLogsIn() throws Exception {
        agree("{}");
        // setup makes the page a created, resumed activity for LoginResultHandler to start its
        // intent from.
        Activity page = Robolectric.buildActivity(AnsweringActivity.class).setup().get();
        assertEquals("0:8", loginAnsweredAtOnce(page, 0));
        assertTrue(MiCommplatform.IS_LOGGED_IN);
        // canceled, though an account came back with it
        assertEquals("-12:8", loginAnsweredAtOnce(page, -12));
        assertFalse(MiCommplatform.IS_LOGGED_IN);
    }

    /** Runs the login on the main thread, where the page is asked and answers before the thread would wait. */
    private String loginAnsweredAtOnce(Activity page, int code) throws InterruptedException {
        AnsweringActivity.code = code;
        AtomicReference<String> result = new AtomicReference<>();
        CountDownLatch ended = new CountDownLatch(1);
        // Watchdog thread: if the run has not returned within 3 seconds it sets waited and
        // interrupts the main thread, so a handler that waits for an answer already given fails
        // instead of hanging.
        AtomicBoolean waited = new AtomicBoolean();
        Thread main = Thread.currentThread();
        new Thread(() -> {
            try {
                if (!ended.await(3, TimeUnit.SECONDS)) {
                    waited.set(true);
                    main.interrupt();
                }
            } catch (InterruptedException ignored) {
            }
        }).start();
        // run() is called on the test's own thread, so the page answers before the handler could
        // reach any wait.
        new LoginResultHandler(false, page, (c, account) -> result.set(c + ":" + account.getUid())).run();
        // Lets the watchdog finish without interrupting.
        ended.countDown();
        assertFalse(waited.get());
        return result.get();
    }

    private MiFloatView loginWithFloat() throws Exception {
        // Overlay permission granted before login, so the float can be attached once the login
        // succeeds.
        ShadowSettings.setCanDrawOverlays(true);
        installGameCentre();
        service.account = new MiAccountInfo("42", "nick", "sess");
        agree("{}");
        login();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits until the view exists and is attached to a parent, which is when the float is
            // actually on screen.
            return MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() != null;
        });
        return MiFloatManager.mFloatView;
    }

    @Test
    public void floatShowsAfterLoginAndTapOpensAndClosesItsMenu() throws Exception {
        MiFloatView icon = loginWithFloat();
        assertTrue(MiFloatManager.getInstance().isShown());
        // A first click opens the menu and a second click on the icon closes it.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MiFloatManager.getInstance().isMenuShowing());
        assertTrue(MiFloatManager.getMenuView(MiFloatManager.getInstance()).isAttachedToWindow());
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MiFloatManager.getInstance().isMenuShowing());
    }

    @Test
    public void draggedFloatDocksAtTheEdgeAndHidesHalfWhenLeftAlone() throws Exception {
        MiFloatView icon = loginWithFloat();
        long t = SystemClock.uptimeMillis();
        // A drag from (10,10) to (60,150) and a release there, all with meta state 0, delivered
        // straight to the icon.
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 150, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 150, 0));
        // After the release the icon snaps to x 0, the left edge, and its y is the position
        // FloatSettings stored, so the drop also saved the new place.
        assertEquals(0, icon.getLastX());
        assertEquals(FloatSettings.getPosition(activity).getY(), icon.getLastY());
        // Four seconds of looper time with no touches turn the docked icon into its half-hidden
        // left state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MiFloatView.STATUS.LEFT_HIDE, icon.status);
    }

    @Test
    public void hiddenByPlayerTheFloatComesBackOnShakeButShakeSensorNameIsHidden() throws Exception {
        MiFloatView icon = loginWithFloat();
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) MiFloatManager.getMenuView(MiFloatManager.getInstance())).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog the menu's first item opened; the first child of its content's first child is
        // the button that allows hiding.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View allow = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        allow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Detached: the float is hidden by the player.
        assertNull(icon.getParent());
        // the tip after hiding (ToastRunnable): its text is hidden, so empty
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // the shake sensor is looked up under a hidden (empty) service name: none is registered
        assertNull(MiFloatManager.getSensorManager(MiFloatManager.getInstance()));
        // With no sensor manager the listener is never registered, so the test calls it directly
        // with an accelerometer reading of 40 on x, and the icon is attached again.
        MiFloatManager.getSensorListener(MiFloatManager.getInstance()).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{40, 0, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(icon.getParent());
    }

    @Test
    public void shownFloatMovesAsItStandsToTheNextActivity() throws Exception {
        MiFloatView icon = loginWithFloat();
        shadowOf(Looper.getMainLooper()).idle();
        // Moved away from its saved place just before the next activity appears.
        icon.moveTo(30, 40);
        // Creating and resuming another activity is what moves the shown float over to it.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // not put back at its saved place, as a float that shows anew is
        assertEquals(next, ((View) icon.getParent()).getContext());
        assertEquals(30, icon.getLastX());
        assertEquals(40, icon.getLastY());
    }

    @Test
    public void stoppingTheAgreeingActivitySendsTheAppToTheBackground() throws Exception {
        agree("{}");
        // agree leaves the agreeing activity as the one the anti-addiction rules act on.
        assertEquals(activity, MiAntiSDK.getActivity());
        // Pause then stop, as the system does when the app leaves the front.
        controller.pause().stop();
        // in the background the anti-addiction rules have no activity in front
        assertNull(MiAntiSDK.getActivity());
    }

    @Test
    public void floatStandsWhereItStoodAfterARotation() throws Exception {
        MiFloatView icon = loginWithFloat();
        // Position before the rotation, compared with the position after the re-layout below.
        int x = icon.getLastX();
        int y = icon.getLastY();
        // The +land qualifier changes the configuration, and dispatching it to the decor view lets
        // the float react as it would to a rotation.
        RuntimeEnvironment.setQualifiers("+land");
        activity.getWindow().getDecorView().dispatchConfigurationChanged(activity.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        // put back at its own size, before it is moved to its place
        assertEquals(icon.getOffsetX(), icon.getLayoutParams().width);
        // One more second of looper time lets the float be moved back to its place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(icon.getParent());
        assertEquals(x, icon.getLastX());
        assertEquals(y, icon.getLastY());
    }

    @Test
    public void pushedMessageRunsTheMarqueeAndTheRedDot() throws Exception {
        loginWithFloat();
        // The marquee takes the pushed text, and the red dot shows on the float.
        service.pushMessage("news", true, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news", MiMsgManager.getInstance().getMarquee());
        assertTrue(MiFloatManager.getInstance().hasRedPoint());
    }

    @Test
    public void floatWithoutOverlayPermissionStopsAtHiddenPromptLayout() throws Exception {
        loginWithFloat();
        // Permission revoked after the float is shown; refreshPermissionState then leads to the
        // prompt, whose layout lookup throws while the looper runs.
        ShadowSettings.setCanDrawOverlays(false);
        MiFloatView.getCallback(MiFloatManager.mFloatView).refreshPermissionState();
        assertThrows(Resources.NotFoundException.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)));
    }

    /**
     * Order id, product code and count are filled in, which is what separates this order from the
     * empty MiBuyInfo refused with -18003.
     */
    private static MiBuyInfo validOrder() {
        MiBuyInfo order = new MiBuyInfo();
        order.setCpOrderId("o1");
        order.setProductCode("gem");
        order.setCount(1);
        return order;
    }

    private int pay(MiBuyInfo order) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Integer> result = new AtomicReference<>();
        // Unlike cashierPay, waits on a latch, because the service route can answer from another
        // thread.
        MiCommplatform.getInstance().miUniPay(activity, order, code -> {
            result.set(code);
            done.countDown();
        });
        return await(result, done);
    }

    @Test
    public void reportOrderPostsDelivery() throws Exception {
        agree("{}");
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId("o9");
        // A delivered order; the test checks only that its cpOrderId reaches /order/report.
        order.setDelivery(true);
        MiCommplatform.getInstance().miReportOrder(order);
        assertTrue(request("/order/report").getBody().readUtf8().contains("\"cpOrderId\":\"o9\""));
    }

    @Test
    public void rewardQueryAnswersOnSuccessOrOnError() throws Exception {
        agree("{}");
        // the answer's keys are hidden (empty) strings: the code sits under ""
        assertEquals("ok", reward("{\"\":200}"));
        // A JSON code other than 200 goes to onError with that code, and an answer that is not
        // JSON goes to onError with -1.
        assertEquals("error 404", reward("{\"\":404}"));
        assertEquals("error -1", reward("not json"));
    }

    private String reward(String answer) throws Exception {
        // Each call replaces the previous answer, so the three queries see one body each.
        answers.put("/reward/query", answer);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        MiCommplatform.getInstance().requestUserReward(new RewardListener() {
            @Override
            public void onSuccess(String title, String url, boolean anticheat) {
                result.set("ok");
                done.countDown();
            }

            @Override
            public void onError(int code) {
                result.set("error " + code);
                done.countDown();
            }
        });
        return await(result, done);
    }

    @Test
    public void exitWithoutServiceShowsPageDialogAndLetsTheGameExit() throws Exception {
        agree("{}");
        AtomicReference<Integer> code = new AtomicReference<>();
        // Without the service, miAppExit answers CODE_BUSY before returning and shows an
        // AlertDialog; its positive button closes that dialog.
        MiCommplatform.getInstance().miAppExit(activity, code::set);
        assertEquals(MiCommplatform.CODE_BUSY, (int) code.get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitConfirmDialogStopsAtHiddenLayoutName() throws Exception {
        installGameCentre();
        agree("{}");
        AtomicReference<Integer> code = new AtomicReference<>();
        // With the service the exit throws before the callback runs, and the touch flag is left
        // false, so a later pay is not refused as busy.
        assertThrows(Resources.NotFoundException.class, () -> MiCommplatform.getInstance().miAppExit(activity, code::set));
        assertNull(code.get());
        assertFalse(MiCommplatform.getInstance().isTouch());
    }

    @Test
    public void faultNoticeOpensItsScreen() throws Exception {
        // A fault notice with status 0 is enough to open ViewFaultNoticeActivity after init.
        answers.put("/notice/fault", "{\"status\":0,\"title\":\"maintenance\"}");
        agree("{}");
        // the fault and the game go under two hidden (empty) keys: the game overwrites the fault
        assertTrue(waitForStarted(ViewFaultNoticeActivity.class).getSerializableExtra("") instanceof MiAppEntry);
    }

    @Test
    public void withoutFaultTheNoticesShowAndTrackTheirButtons() throws Exception {
        // Notice n1 (type 1) has a title and a button; n2 (type 7) has neither, and the assertions
        // below show it is neither shown nor tracked.
        answers.put("/notice/list", "{\"notices\":[{\"noticeId\":\"n1\",\"type\":1,\"title\":\"T\",\"button\":\"OK\"},"
                + "{\"noticeId\":\"n2\",\"type\":7}]}");
        agree("{}");
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // Clicking n1's button is what records the second event, num=210 with step n1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        java.util.List<String> events = DataCollectFactory.getInstance().events();
        assertTrue(events.stream().anyMatch(e -> e.startsWith("num num=2020 step=n1")));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("num num=210 step=n1")));
        assertFalse(events.stream().anyMatch(e -> e.contains("step=n2")));
    }

    @Test
    public void webBackGoesBackInHistoryThenLeavesTheHomePage() {
        SdkWebView web = new SdkWebView(activity, "https://home.test/");
        BackKeyListener back = new BackKeyListener(web);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // History becomes /a then the home page, so the first back returns true and loads /a.
        web.goToUrl("https://home.test/a");
        web.goToUrl("https://home.test/");
        assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
        assertEquals("https://home.test/a", web.getWebView().getUrl());
        // off the home page, back loads the page under a hidden (empty) name
        assertTrue(back.onKey(web, KeyEvent.KEYCODE_BACK, down));
        assertEquals("", web.getWebView().getUrl());
        SdkWebView fresh = new SdkWebView(activity, "https://home.test/");
        // A fresh view on its home page with no history answers false, leaving the back key to the
        // activity.
        assertFalse(new BackKeyListener(fresh).onKey(fresh, KeyEvent.KEYCODE_BACK, down));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each round.
     * getNextStartedActivity removes each intent it returns, so intents for other screens are
     * dropped on the way.
     */
    private Intent waitForStarted(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not started: " + screen);
    }

    /**
     * Checks once before any sleep, so a condition already met passes at once; otherwise up to 100
     * more checks 50 ms apart, about 5 seconds, before the assertion fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            Thread.sleep(50);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }
}
