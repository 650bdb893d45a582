/*
 * Declares what a social platform's agent offers: setup with a readiness callback, state queries,
 * sign-in and sign-out, user info, share, invite and other platform actions. Outcomes are
 * delivered to a SocialCallback or returned as a SocialResult. Its last group of methods mirrors
 * the Activity lifecycle callbacks, each taking the activity it came from, so a host must forward
 * them for the agent to see them.
 */
package com.gameplugin.api.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import framework.core.social.SocialCallback;
import framework.core.social.SocialResult;

/** A social platform's agent (sign-in, share, invite, user info) as the social manager loads it by class name. */
public interface SocialAgent {
    void init(Context context, Runnable onReady);

    int getType();

    boolean isInited();

    boolean isLogined();

    boolean isSupport();

    boolean inviteEnable();

    void login(SocialCallback callback);

    /**
     * Overload that adds a loginType selector, whose values this interface leaves to the
     * implementing agent.
     */
    void login(int loginType, SocialCallback callback);

    void logout();

    SocialResult getLoginResult();

    SocialResult getUserInfo();

    void setUserInfo(HashMap<String, String> userInfo);

    void updateUserInfo(SocialCallback callback);

    /**
     * Overload that adds an updateType selector, likewise left to the agent.
     */
    void updateUserInfo(SocialCallback callback, int updateType);

    void share(HashMap<String, String> params, SocialCallback callback);

    void invite(HashMap<String, String> params, SocialCallback callback);

    void askPeopleForSomething(int request, String[] permissions, String ssid, String name, SocialCallback callback);

    void launchMiniProgram(String userName, String path);

    void openApplication();

    void openWxCustomer(String path, String id, SocialCallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onSaveInstanceState(Activity activity, Bundle outState);
}
