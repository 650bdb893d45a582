package social.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gameplugin.api.agent.SocialAgent;

import java.util.HashMap;

import framework.core.social.SocialCallback;
import framework.core.social.SocialResult;

/**
 * Stand-in for a social platform's SDK agent (sign-in, share, invite, user info): no platform is
 * reached. Every call answers with {@link #answer}, the result that a test sets; a sign-in counts
 * when that answer's code is 0.
 */
public class PlatformSocialAgent implements SocialAgent {
    public int type = 1;
    public SocialResult answer;
    public boolean inited;
    public boolean logined;
    public HashMap<String, String> userInfo = new HashMap<>();

    @Override public void init(Context context, Runnable onReady) { inited = true; onReady.run(); }
    @Override public int getType() { return type; }
    @Override public boolean isInited() { return inited; }
    @Override public boolean isLogined() { return logined; }
    @Override public boolean isSupport() { return true; }
    @Override public boolean inviteEnable() { return answer != null; }

    @Override public void login(SocialCallback callback) {
        logined = answer != null && answer.getCode() == 0;
        callback.onResult(answer);
    }

    @Override public void login(int loginType, SocialCallback callback) { login(callback); }
    @Override public void logout() { logined = false; }
    @Override public SocialResult getLoginResult() { return logined ? answer : null; }
    @Override public SocialResult getUserInfo() { return new SocialResult(0, userInfo); }
    @Override public void setUserInfo(HashMap<String, String> info) { userInfo = info; }
    @Override public void updateUserInfo(SocialCallback callback) { callback.onResult(getUserInfo()); }
    @Override public void updateUserInfo(SocialCallback callback, int updateType) { callback.onResult(getUserInfo()); }
    @Override public void share(HashMap<String, String> params, SocialCallback callback) { callback.onResult(answer); }
    @Override public void invite(HashMap<String, String> params, SocialCallback callback) { callback.onResult(answer); }

    @Override public void askPeopleForSomething(int request, String[] permissions, String ssid, String name, SocialCallback callback) {
        callback.onResult(answer);
    }

    @Override public void launchMiniProgram(String userName, String path) { }
    @Override public void openApplication() { }
    @Override public void openWxCustomer(String path, String id, SocialCallback callback) { callback.onResult(answer); }
    @Override public void onCreate(Activity activity) { }
    @Override public void onStart(Activity activity) { }
    @Override public void onRestart(Activity activity) { }
    @Override public void onResume(Activity activity) { }
    @Override public void onPause(Activity activity) { }
    @Override public void onStop(Activity activity) { }
    @Override public void onDestroy(Activity activity) { }
    @Override public void onNewIntent(Activity activity, Intent intent) { }
    @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) { }
    @Override public void onConfigurationChanged(Activity activity, Configuration newConfig) { }
    @Override public void onSaveInstanceState(Activity activity, Bundle outState) { }
}
