/*
 * Robolectric tests of NorlaTixHelper's login, pay, order report, exit and banner flows. setUp
 * points the SDK's message server at this MockWebServer, resets the SDK's static connection, pay
 * and float state, and collects every pay answer in results. initWithGameCentre installs a game
 * centre package whose service is a stub with a chosen account, then waits for the connection.
 * waitFor polls a condition while running the main looper. Several tests assert where a flow
 * stops, not how it ends.
 */
package com.norlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.xiaomi.gamecenter.sdk.AppInfo;
import com.xiaomi.gamecenter.sdk.GameCenterServiceStub;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.SDKPaymentUtil;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;

import app.core.pay.order.ExitGameManager;
import app.core.pay.order.PayReportStore;
import app.core.pay.report.ReportRecord;
import app.pay.order.PaymentResponse;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class NorlaTixHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NorlaTixHelper helper = new NorlaTixHelper();
    private final List<PaymentResponse> results = new ArrayList<>();
    private Activity activity;

    private final MockWebServer server = new MockWebServer();
    private final GameCenterServiceStub service = new GameCenterServiceStub();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The trailing slash is stripped so that paths the SDK appends, such as "/order/report",
        // join cleanly.
        MessageFactory.serverUrl = server.url("").toString().replaceAll("/$", "");
        // These fields and singletons are static, so they keep their values from the previous test
        // and must be reset before each one.
        MiCommplatform.sApplication = null;
        MiCommplatform.getInstance().setTouch(false);
        SDKConnection.getInstance().disconnect();
        SDKPaymentUtil.reset();
        // a new app has no float yet: the one a login of another test showed goes
        MiFloatManager.mFloatView = null;
        MiFloatManager.getInstance().onLoginFailed();
        MiFloatManager.setShown(MiFloatManager.getInstance(), false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Pay answers are appended in the order they arrive, so results.get(0) is the first
        // answer.
        helper.payResultListener = results::add;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The package is installed with versionCode 7000600, and binding to its "GameCenterService"
     * component returns the stub. The account the stub holds decides whether sign-in succeeds.
     */
    private void initWithGameCentre(MiAccountInfo account) {
        PackageInfo info = new PackageInfo();
        info.packageName = AppInfo.targetPackage;
        info.versionCode = 7000600;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(AppInfo.targetPackage, "GameCenterService"), service);
        service.account = account;
        // This queues an empty JSON answer for one request that the mock server gets during init.
        server.enqueue(new MockResponse().setBody("{}"));
        assertTrue(helper.init(app));
        // Idling the main looper lets the bind callback run; awaitConnected then waits up to 3000
        // ms.
        ShadowLooper.idleMainLooper();
        SDKConnection.getInstance().awaitConnected(3000);
    }

    /**
     * The condition is checked up to 100 times, 50 ms apart, so the wait is about 5 s. The main
     * looper is idled before each sleep so that posted callbacks can run, and the test fails if
     * the condition never holds.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 100 && !(met = condition.getAsBoolean()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(met);
    }

    @Test
    public void payLogsInThenPaysAndTheAnswerStopsAtItsLogLine() throws Exception {
        // Aiming serverUrl at the mock makes any device upload show up in the request check below.
        NorlaTixHelper.serverUrl = server.url("/device").toString();
        initWithGameCentre(new MiAccountInfo("42", "nick", "sess"));
        PaymentResponse response = new PaymentResponse();
        response.setBody("o1");
        response.setMessage("gem");
        helper.pay(activity, response);
        waitFor(() -> helper.loggedIn);
        assertEquals("42", helper.userId);
        assertEquals("42", app.getSharedPreferences("pay_session", 0).getString("uid", null));

        ShadowLooper.idleMainLooper(); // the login's success starts the pay through the facade
        waitFor(SDKPaymentUtil::start); // the facade's pay task has ended (answered unpaid)
        Thread.sleep(200);
        // the pay listener's first line logs under a tag with bytes; the logger cuts the caller's class
        // name at a hidden (empty) separator and throws, so no answer and no order report follow;
        // the device info upload after the login stops at its hidden request method
        assertTrue(results.isEmpty());
        RecordedRequest request;
        // Drains each request that arrives within 500 ms of the last one; none may be an order
        // report or a device upload.
        while ((request = server.takeRequest(500, TimeUnit.MILLISECONDS)) != null) {
            assertFalse(request.getPath().endsWith("/order/report"));
            assertFalse(request.getPath().endsWith("/device"));
        }
    }

    @Test
    public void initShowsTheBannerOnTheTopActivityAndHideRemovesIt() {
        // No game centre is installed here, yet init still reports success.
        assertTrue(helper.init(app));
        assertTrue(helper.isInited());
        // Two seconds of main looper time lets the banner post run; the banner must land on the
        // activity that setUp started.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertSame(activity, helper.adContainer.getContext());
        assertTrue(helper.adContainer.getChildAt(0) instanceof ImageView);

        helper.hideBanner();
        ShadowLooper.idleMainLooper();
        // hideBanner both hides the container and removes its views.
        assertEquals(View.GONE, helper.adContainer.getVisibility());
        assertEquals(0, helper.adContainer.getChildCount());
    }

    @Test
    public void payWhenLoginFailsAnswersFailureAndRecordsIt() throws Exception {
        initWithGameCentre(null); // the service refuses the sign-in (-102)
        // Records are counted first, so the check below looks only at records this pay adds.
        int before = PayReportStore.getInstance().records.size();
        helper.pay(activity, new PaymentResponse());
        waitFor(() -> {
            // Each poll advances the main looper by one second, so delayed posts on the failure
            // path get to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return !results.isEmpty();
        });
        assertEquals(1, results.get(0).getResultCode());
        assertFalse(helper.loggedIn);
        assertTrue(PayReportStore.getInstance().records.stream().skip(before).anyMatch(record -> record.flag == 1));
    }

    @Test
    public void exitAfterLoginAsksTheFacadeWhoseDialogStopsAtItsHiddenLayout() throws Exception {
        initWithGameCentre(new MiAccountInfo("42", "nick", "sess"));
        helper.login(activity, null);
        waitFor(() -> helper.loggedIn);
        ExitGameManager.getInstance().openExitGame();
        // Idling the looper runs the facade's exit dialog, which rethrows the NotFoundException.
        // By then the helper has already marked the dialog as showing, and the process has not
        // been killed.
        assertThrows(Resources.NotFoundException.class, ShadowLooper::idleMainLooper);
        assertTrue(helper.exitDialogShowing);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void reportOrderPostsThroughTheFacade() throws Exception {
        initWithGameCentre(null);
        server.enqueue(new MockResponse().setBody("{}"));
        // Init's own requests are skipped until the order report arrives. If none arrives,
        // takeRequest returns null after 5 s and the loop fails with a NullPointerException.
        helper.reportOrder("o7", "", true);
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (!request.getPath().endsWith("/order/report"));
        // The order id travels as cpOrderId in a JSON body.
        assertTrue(request.getBody().readUtf8().contains("\"cpOrderId\":\"o7\""));
    }

    @Test
    public void loginStartsCountingPlayTimeUntilStopped() throws Exception {
        initWithGameCentre(new MiAccountInfo("42", "nick", "sess"));
        helper.login(activity, null);
        waitFor(() -> helper.loggedIn);
        // Login starts adScheduler, and stopCounting shuts it down.
        assertFalse(helper.adScheduler.isShutdown());
        helper.stopCounting();
        assertTrue(helper.adScheduler.isShutdown());
    }

    @Test
    public void retryListenerAsksToPayAgainAndCancelAnswersFailure() {
        PaymentResponse response = new PaymentResponse();
        // The listener is built directly, without init.
        PayProcessListener listener = new PayProcessListener(helper, response, true, activity, new MiBuyInfo());
        // Code -12 answers 2 at once. Code -102 instead shows an alert, and pressing its negative
        // button answers 1 once the looper runs.
        listener.finishPayProcess(-12);
        assertEquals(2, results.get(0).getResultCode());

        listener.finishPayProcess(-102);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, results.get(1).getResultCode());
    }

    @Test
    public void debuggableBuildIsBlockedFromTheBannerOnceTheSdkIsUp() throws Exception {
        // The flag is set on the shared application info before init reads it.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        List<ReportRecord> records = PayReportStore.getInstance().records;
        int before = records.size();
        helper.init(app);
        // The wait ends once init adds a report with flag 2; after that the banner stays off and
        // no container is made, even after 2 s.
        waitFor(() -> records.stream().skip(before).anyMatch(record -> record.flag == 2));
        assertFalse(helper.bannerEnabled);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(helper.adContainer);
    }

    @Test
    public void launcherLookupStopsAtTheHiddenIntentAction() {
        // An unknown package gives null, but the app's own package gets as far as throwing
        // NoSuchElementException.
        assertNull(helper.resolveLauncherActivity(app, "no.such.app"));
        try {
            // the launcher intent's action and category are hidden (empty): no activity answers it,
            // so the auto login that verifyActivity starts stops here
            helper.resolveLauncherActivity(app, app.getPackageName());
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void exitBeforeLoginEndsTheApp() {
        // With no login, exit kills the process and finishes the activity once the looper runs.
        helper.init(app);
        ExitGameManager.getInstance().openExitGame();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payBeforeInitAnswersNotInited() {
        PaymentResponse response = new PaymentResponse();
        // Before init, pay answers -2 at once and fills payType 106 and payAttribute 3 on the
        // response.
        helper.pay(activity, response);
        assertEquals(-2, results.get(0).getResultCode());
        assertEquals(106, response.getPayType());
        assertEquals(3, response.getPayAttribute());
    }

    @Test
    public void deviceInfoPostStopsAtTheHiddenRequestMethod() throws Exception {
        NorlaTixHelper.serverUrl = server.url("/device").toString();
        // httpPost returns an empty string, and the mock server never sees a request.
        assertEquals("", helper.httpPost(NorlaTixHelper.serverUrl, "appKey=k"));
        assertEquals(0, server.getRequestCount());
    }
}
