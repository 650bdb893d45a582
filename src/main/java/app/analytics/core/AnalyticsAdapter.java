/*
 * Declares the contract an analytics backend fulfils for the game. It covers activity and
 * application lifecycle hooks, player economy calls (pay, bonus, buy, use), level start, finish
 * and fail, custom events with a label or a parameter map, and sign-in and sign-off. Abstract
 * methods must be implemented by every subclass. The optional ones (account id, page tracking,
 * common and custom parameters, real-time and crash upload, first-launch event) have empty bodies
 * and do nothing unless overridden. No state is kept here; each subclass owns its own.
 */
package app.analytics.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnalyticsAdapter {
    /**
     * 设置游戏 context
     */
    public abstract boolean init(Context context);

    /**
     * 游戏退出的时候调用,
     */
    public abstract void onDestroy(Activity context);

    /**
     * 生命周期打点
     */
    public abstract void onPause(Activity context);

    /**
     * 生命周期打点
     */
    public abstract void onResume(Activity context);

    /**
     * 生命周期打点
     */
    public abstract void onCreate(Activity context);

    /**
     * 生命周期打点
     */
    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent intent);

    /**
     * 设置 debug 模式
     *
     * @param debug debug or not
     */
    public abstract void setDebugMode(boolean debug);

    /**
     * Abstract, so every backend must accept a level even if it ignores it.
     */
    public abstract void setPlayerLevel(int level);

    /**
     * This is the amount-only purchase. The overload below names an item with its count and
     * virtual-currency price instead of a coin amount, and both carry the same int source.
     */
    public abstract void pay(double cashAmount, double coinAmount, int source);

    public abstract void pay(double cashAmount, String item, int itemNumber, double priceInVirtualCurrency, int source);

    public abstract void bonus(double coinAmount, int source);

    public abstract void bonus(String item, int itemNumber, double priceInVirtualCurrency, int source);

    public abstract void startLevel(String level);

    public abstract void finishLevel(String level, String coin);

    public abstract void failLevel(String level, String what);

    /**
     * buy and use share one signature, so a backend tells them apart only by which method is
     * called.
     */
    public abstract void buy(String item, int itemNumber, double priceInVirtualCurrency);

    public abstract void use(String item, int itemNumber, double priceInVirtualCurrency);

    /**
     * 事件打点带 label
     */
    public abstract void event(Context context, String eventId, String label);

    /**
     * 事件打点带 value
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> map, int du);

    /**
     * 事件打点
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> map);

    /**
     * 事件打点
     */
    public abstract void event(Context context, String eventId);

    /**
     * 玩家身份登录
     */
    public abstract void profileSignIn(String userId);

    /**
     * 玩家身份登录
     */
    public abstract void profileSignIn(String provider, String id);

    /**
     * 设置玩家账户id
     */
    public void setAccountId(String id) {

    }

    /**
     * Empty default, so page start and end are silently dropped by any subclass that does not
     * override this pair.
     */
    public void onPageStart(String pageName) {

    }

    public void onPageEnd(String pageName) {

    }

    /**
     * 设置通用属性
     */
    public void trackCommonParameter(Map<String, Object> params) {

    }

    /**
     * 设置关键节点属性
     */
    public void trackCustomParameter(String predefinedParameter) {

    }

    /**
     * 玩家身份登出
     */
    public abstract void profileSignOff();

    /**
     * 任意事件的实时上报
     */
    public void realTimeUpload(String eventTemp, HashMap<String, Object> eventMap) {

    }

    /**
     * 记录应用异常信息
     */
    public void crashUpload(String eventTemp, HashMap<String, Object> eventMap) {

    }

    /*设置 OpenGL 上下文*/
    public abstract void setOpenGLContext(GL10 gLContext);

    /**
     * 记录首次启动事件
     */
    public void setFirstLaunchEvent(Context mContext, List<String> whiteList) {

    }


    /**
     * The application-level hooks are abstract, unlike the optional page and upload methods, so
     * every backend must provide them even as no-ops.
     */
    public abstract void applicationOnCreate(Application application);

    public abstract void applicationAttachBaseContext(Application application);
}
