// Stand-in for the ad mediation SDK's load settings (no registry serves the SDK).
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public static class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public int videoOrientation;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public int splashAdTimeOut;
    public int sloganColor;

    private Activity insertActivity;
    private Activity feedActivity;
    private Activity rewardVideoActivity;
    private Activity bannerActivity;
    private Activity splashActivity;
    private ViewGroup bannerContainer;
    private ViewGroup splashContainer;
    private ViewGroup templateContainer;

    public void setInsertActivity(Activity activity) {
        insertActivity = activity;
    }

    public void setFeedActivity(Activity activity) {
        feedActivity = activity;
    }

    public Activity getFeedActivity() {
        return feedActivity;
    }

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }

    public void setBannerActivity(Activity activity) {
        bannerActivity = activity;
    }

    public void setSplashActivity(Activity activity) {
        splashActivity = activity;
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        templateContainer = container;
    }

    public ViewGroup getTemplateContainer() {
        return templateContainer;
    }

    public Activity getInsertActivity() {
        return insertActivity;
    }

    public Activity getRewardVideoActivity() {
        return rewardVideoActivity;
    }

    public Activity getBannerActivity() {
        return bannerActivity;
    }

    public Activity getSplashActivity() {
        return splashActivity;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
