/*
 * Forwards analytics and lifecycle callbacks from the BaseAnalyticsAdapter contract to the shared
 * TrackingSession singleton, so each implemented hook ends in one call on that instance. Text
 * events pass down a chain of overloads: the two-argument form adds an empty label, the label form
 * builds a parameter map, and the map form widens its values to Object before calling the static
 * trackEvents. Level progress is reduced to one reportLevel call with a status code of 0, 1 or -1.
 * Payment, bonus, item, profile, player-level and debug hooks have empty bodies and record
 * nothing.
 */
package com.milevio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.sdk.core.BaseAnalyticsAdapter;
import app.sdk.core.impl.session.TrackingSession;
import app.assets.LogHelper;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

/**
 * 统计工具类
 */
public class AnalyticsAdapter extends BaseAnalyticsAdapter {

    /**
     * The lock is on AnalyticsAdapter.class, while the instance event overload that calls this
     * locks the adapter instance, so the two locks are different and both are held during the
     * call.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> inParams) {
        TrackingSession.getInstance().trackEvent(eventName, inParams);
    }

    @Override
    public void applicationAttachBaseContext(Application application) {
        TrackingSession.getInstance().attachBaseContext(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        TrackingSession.getInstance().onAppCreate();
    }

    @Override
    public void crashUpload(String crashType, HashMap<String, Object> errInfo) {
        TrackingSession.getInstance().uploadCrash(crashType, errInfo);
    }

    @Override
    public void event(Context context, String eventName) {
        // With an empty label the next overload adds no entry, so the event is tracked with an
        // empty parameter map.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventName, String label) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            // TextUtils.isEmpty is true for both null and "", so event(ctx, "open", null) sends {}
            // while event(ctx, "open", "home") sends {"open": "home"}, with the event name reused
            // as the key.
            if (!TextUtils.isEmpty(label)) {
                params.put(eventName, label);
            }

            event(context, eventName, params);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void event(Context context, String eventName, HashMap<String, String> params) {
        try {
            // 参数类型
            HashMap<String, Object> objectParams = new HashMap<>();
            // putAll copies the String values into the Object-valued map that trackEvents needs. A
            // null params map throws NullPointerException here, and the catch below logs it and
            // swallows it.
            objectParams.putAll(params);
            trackEvents(eventName, objectParams);
        } catch (Throwable e) {
            e.printStackTrace();
            // Logs the exception, appended to a decoded message prefix, and then returns normally.
            LogHelper.logInfo(StringDecryptor.decryptString(new byte[]{}, 74), StringDecoder.decryptString(new byte[]{}, 222) + e);
        }
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> params, int counter) {

    }

    @Override
    public void failLevel(String stageName, String cause) {
        // The first argument is a status: -1 here for failure, 1 for finishLevel and 0 for
        // startLevel, which sends an empty message.
        TrackingSession.getInstance().reportLevel(-1, stageName, cause);
    }

    @Override
    public void finishLevel(String stageName, String message) {
        TrackingSession.getInstance().reportLevel(1, stageName, message);
    }

    @Override
    public boolean init(Context context) {
        // Returns true whatever TrackingSession.init does, so callers never see a failed init.
        TrackingSession.getInstance().init(context);
        return true;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        TrackingSession.getInstance().onCreate();
    }

    @Override
    public void onDestroy(Activity activity) {
        TrackingSession.getInstance().onDestroy();
    }

    @Override
    public void onPause(Activity activity) {
        // onPause and onResume pass the activity to the session, but onCreate and onDestroy do
        // not.
        TrackingSession.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        TrackingSession.getInstance().onResume(activity);
    }

    @Override
    public void setDebugMode(boolean debugModel) {

    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }

    @Override
    public void trackCustomParameter(String info) {
        TrackingSession.getInstance().trackCustomParameter(info);
    }

    @Override
    public void bonus(double currencyAmount, int channelNumber) {

    }

    @Override
    public void bonus(String orderID, int channelNumber, double currencyAmount, int currencyType) {

    }

    @Override
    public void buy(String pcId, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String orderID, int channelNumber, double currencyAmount, int currencyType) {

    }

    @Override
    public void profileSignIn(String puid) {

    }

    @Override
    public void profileSignIn(String puid, String provider) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void use(String pcId, int itemNumber, double priceInVirtualCurrency) {

    }

    @Override
    public void setPlayerLevel(int playerLevel) {

    }

    @Override
    public void startLevel(String stageName) {
        TrackingSession.getInstance().reportLevel(0, stageName, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> parameters) {
        TrackingSession.getInstance().trackCommonParameter(parameters);
    }

    @Override
    public void setAccountId(String accountId) {
        TrackingSession.getInstance().setAccountId(accountId);
    }

    @Override
    public void realTimeUpload(String eName, HashMap<String, Object> params) {
        // Unlike the event overloads, this passes the caller's map straight through without
        // copying or catching errors.
        TrackingSession.getInstance().realTimeUpload(eName, params);
    }
}
