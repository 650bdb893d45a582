/*
 * Exercises the SocialManager singleton and the static AccountBridge entry points under
 * Robolectric, with one PlatformSocialAgent as the only registered agent. Each test starts a
 * login, share, user-info, invite, page-launch or WeChat-config call. Where the call posts work to
 * the main looper, the test idles that looper before it checks what the agent answered or what the
 * bridge reports. The manager is shared by all tests, so setUp attaches a live activity and
 * rebuilds its agent list before each one.
 */
package com.Oo.oo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.account.bridge.AccountBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import framework.core.social.SocialResult;
import social.platform.PlatformSocialAgent;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    /**
     * The singleton, so every test works on the same manager; only setUp's reset of the agent list
     * keeps one test's agents out of the next.
     */
    private final SocialManager manager = SocialManager.getInstance();
    /**
     * JUnit builds a new test instance per test, so each test gets a fresh agent; tests set its
     * answer field to choose the SocialResult it hands back.
     */
    private final PlatformSocialAgent agent = new PlatformSocialAgent();

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        // Gives the manager a real, fully set-up activity before any call that may need one.
        manager.activityOnCreate(Robolectric.buildActivity(Activity.class).setup().get());
        // Clearing and then adding leaves this agent as the only one, whatever init or an earlier
        // test registered.
        SocialManager.getAgents(manager).clear();
        SocialManager.getAgents(manager).add(agent);
    }

    @Test
    public void configNamesNoAgentWhileItsTagNameIsHidden() {
        // A new manager rather than the singleton, so init's result is not mixed with the agent
        // setUp adds.
        SocialManager fresh = new SocialManager();
        fresh.init();
        // the config folder's key and the class-name element's tag are hidden (empty) strings
        assertTrue(SocialManager.getAgents(fresh).isEmpty());
        assertNull(fresh.getDefaultAgent());
    }

    @Test
    public void bridgeLogsInAndOutThroughTheAgent() {
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", "u1");
        agent.answer = new SocialResult(0, data);
        List<SocialResult> answers = new ArrayList<>();
        // Logs in with agent type 1; the callback collects answers so the test can check both
        // their count and their identity.
        manager.login(1, answers::add);
        // The answer is delivered through the main looper, so answers stays empty until the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        // assertSame: the exact SocialResult set on the agent is passed through to the caller.
        assertSame(agent.answer, answers.get(0));
        assertTrue(AccountBridge.isLogined2(1));
        assertTrue(AccountBridge.isSupportSocialAgent2(1));

        // Logout is also posted, so isLogined2 turns false only after the second idle.
        AccountBridge.logout2(1);
        ShadowLooper.idleMainLooper();
        assertFalse(AccountBridge.isLogined2(1));
    }

    @Test
    public void unsupportedAgentTypeAnswersNothing() {
        List<SocialResult> answers = new ArrayList<>();
        // Type 7 has no agent here; the callback still fires exactly once, with null.
        manager.login(7, answers::add);
        ShadowLooper.idleMainLooper();
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertFalse(AccountBridge.isSupportSocialAgent2(7));
        assertFalse(AccountBridge.isInviteEnabled(new HashMap<>()));
    }

    @Test
    public void shareReachesTheAgentWhoseAnswerEndsInTheCodesThrow() {
        agent.answer = new SocialResult(0, new HashMap<>());
        HashMap<String, String> params = new HashMap<>();
        params.put("", "1"); // the type's key is hidden: the empty text
        AccountBridge.share2(params);
        // The NullPointerException is thrown by the posted callback while the looper runs, so the
        // try wraps the idle rather than share2; reaching fail() means the callback did not throw.
        try {
            ShadowLooper.idleMainLooper();
            fail();
        } catch (NullPointerException expected) {
            // SocialManager.share's callback reads the code, then runs `throw null`
        }
    }

    @Test
    public void userInfoAndInviteGoToTheAgentByTheTypeInTheParams() {
        agent.answer = new SocialResult(0, new HashMap<>());
        HashMap<String, String> params = new HashMap<>();
        params.put("", "1");
        // Invite is enabled when the params name a type the agent supports; with an empty map, as
        // in the previous test, it is not.
        assertTrue(AccountBridge.isInviteEnabled(params));
        // the agent's user info is turned into a map by code that ends in `throw null`
        assertThrows(NullPointerException.class, () -> AccountBridge.getUserInfo2(1));
        // For type 7, which no agent answers, getUserInfo2 returns null instead of throwing.
        assertNull(AccountBridge.getUserInfo2(7));
    }

    @Test
    public void pageLaunchFallsBackToTheWebPage() {
        // the app's package name is hidden (empty): it is never found, so the H5 page opens
        AccountBridge.launchPage2(3, "full", "https://h5");
        // The next started intent is the one the page launch fired; its data is the web address
        // passed as the third argument.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://h5", started.getDataString());
    }

    @Test
    public void wxConfigCallbacksWaitForTheAppid() {
        List<String> ids = new ArrayList<>();
        // Before an appid is set, the callback is kept and not yet called.
        manager.registerWxConfigCallback(ids::add);
        assertTrue(ids.isEmpty());
        // Setting the appid calls the waiting callback with "wx1", and a callback registered
        // afterwards is called at once, which gives the two entries.
        manager.setWxAppid("wx1");
        manager.registerWxConfigCallback(ids::add);
        assertEquals(List.of("wx1", "wx1"), ids);
    }
}
