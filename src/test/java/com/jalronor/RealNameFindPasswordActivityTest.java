/*
 * Tests RealNameFindPasswordActivity's form. It checks name, ID number and two passwords, posts
 * them as a form-encoded body to RealNameApi.serverUrl and toasts the outcome; on success it
 * stores the name and finishes. Each test points that address at a MockWebServer started in setUp
 * and shut down in tearDown, so requests can be inspected and counted. Because the answer arrives
 * asynchronously, submitAndAwaitToast polls for a new toast while idling the main looper. The last
 * test checks IdCardValidator directly.
 */
package com.jalronor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.jh.jfdzz.mi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.core.idcard.prefs.IdCardPrefs;
import app.idcard.util.IdCardValidator;
import app.idcard.util.RealNameApi;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RealNameFindPasswordActivityTest {
    /**
     * An 18-character ID number used as the good value; the request body carries it unchanged.
     */
    private static final String GOOD_ID = "11010519491231002X";
    private final MockWebServer server = new MockWebServer();
    private RealNameFindPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set before the activity is built, so its form posts to the mock server.
        RealNameApi.serverUrl = server.url("/realname").toString();
        activity = Robolectric.buildActivity(RealNameFindPasswordActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void fill(String name, String id, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.fz0)).setText(name);
        ((EditText) activity.findViewById(R.id.tit)).setText(id);
        ((EditText) activity.findViewById(R.id.yoa)).setText(password);
        ((EditText) activity.findViewById(R.id.k_x)).setText(confirm);
    }

    /**
     * Clicks submit, then waits up to about 5 seconds (500 rounds of 10 ms) for the toast count to
     * grow, idling the main looper each round so posted results run; if no toast appears it
     * returns the text of the previous one.
     */
    private String submitAndAwaitToast() throws Exception {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(R.id.tv_realname_login).performClick();
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recoverySendsTheFormAndStoresTheName() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"age\":75}"));
        fill("Li Lei", GOOD_ID, "secret1", "secret1");
        assertEquals("", submitAndAwaitToast());
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // Fields go in the order name, password, idcard, with the space in the name encoded as
        // %20.
        assertEquals("name=Li%20Lei&password=secret1&idcard=" + GOOD_ID, request.getBody().readUtf8());
        // The screen finishes only after up to a second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // A successful recovery stores the name in IdCardPrefs.
        assertEquals("Li Lei", IdCardPrefs.getInstance(activity).getName());
    }

    @Test
    public void wrongIdIsSentAsTheValidatorsAnswerIsHiddenAndRefusalsShow() throws Exception {
        // The first submit gets the code-3 refusal, whose msg is toasted; the second gets a 500,
        // whose body appears in the toast.
        server.enqueue(new MockResponse().setBody("{\"code\":3,\"msg\":\"no such account\"}"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("oops"));
        fill("Li Lei", "110105194912310021", "secret1", "secret1");
        assertEquals("no such account", submitAndAwaitToast());
        // An ID differing from GOOD_ID in its last character is still sent.
        assertTrue(server.takeRequest().getBody().readUtf8().endsWith("idcard=110105194912310021"));
        assertTrue(submitAndAwaitToast().contains("oops"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Neither refusal finishes the screen.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyIdOrMismatchedPasswordIsNotSent() throws Exception {
        fill("Li Lei", "", "secret1", "secret1");
        assertEquals("", submitAndAwaitToast());
        fill("Li Lei", GOOD_ID, "secret1", "secret2");
        assertEquals("", submitAndAwaitToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.realname_password_mismatch), ShadowToast.getTextOfLatestToast());
        // Neither submission reaches the server, so no request is recorded.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void validatorPatternsAndTablesAreHiddenSoEveryNumberGetsOneAnswer() {
        // the 17-digit and birth-date patterns compile from "", which matches no number
        assertFalse(IdCardValidator.isSeventeenDigits(GOOD_ID.substring(0, 17)));
        assertFalse(IdCardValidator.isValidBirthDate("19491231"));
        // every province code and name is "": a real code is not found
        assertNull(IdCardValidator.provinceCodes().get("11"));
        // The province table holds a single entry.
        assertEquals(1, IdCardValidator.provinceCodes().size());
        // so a good number, a wrong one and a short one all get the same (empty) answer
        assertEquals("", IdCardValidator.isValidIdCard(GOOD_ID));
        assertEquals("", IdCardValidator.isValidIdCard("110105194912310021"));
        assertEquals("", IdCardValidator.isValidIdCard("123"));
    }
}
