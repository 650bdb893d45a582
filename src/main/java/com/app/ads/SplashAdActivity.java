/*
 * Shows a full-screen native ad for a position passed in the launching Intent, gets its data from
 * AdManager and lets SplashAdViews render it through an AdContext callback. A 15000 ms countdown
 * runs on the circle view while a delayed Runnable on the HandlerUtil handler swaps it for the
 * close button; onDestroy removes that Runnable. Tapping close destroys the ad views, reports a
 * click for the position and finishes.
 */
package com.app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jh.jfdzz.mi.R;
import com.widget.CountDownCircleView;

import app.assets.HandlerUtil;
import app.assets.LogHelper;
import app.ad.nativead.view.NativeAdData;
import app.ads.nativead.view.template.SplashAdViews;
import app.ads.overlay.AdContext;
import app.ads.nativead.overlay.AdManager;
import app.ads.nativead.overlay.AdManagerFactory;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class SplashAdActivity extends Activity {

    public final static String TAG = SplashAdActivity.class.getSimpleName();

    public SplashAdViews adViews;
    public int position;
    public NativeAdData adData;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public ImageView closeButton;

    //倒计时view
    public CountDownCircleView countdownView;
    public Runnable showClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logInfo(TAG, StringDecryptor.decryptString(new byte[]{}, 21));
        setContentView(R.layout.activity_splash_ad);
        // The extra's key is decoded at runtime, and -1 is the default when the extra is absent.
        position = getIntent().getIntExtra(StringDecoder.decryptString(new byte[]{}, 56), -1);
        // With no position there is no ad to fetch, so the activity ends before any view is looked
        // up.
        if (position == -1) {
            LogHelper.logInfo(TAG, StringDecryptor.decryptString(new byte[]{}, 70));
            finish();
            return;
        }
        adData = AdManager.getInstance().getAd(position);
        adViews = new SplashAdViews(this, adData);
        topContainer = (LinearLayout) findViewById(R.id.top_container);
        bottomContainer = (LinearLayout) findViewById(R.id.bottom_container);
        countdownView = (CountDownCircleView) findViewById(R.id.countdown_view);
        closeButton = (ImageView) findViewById(R.id.close_button);
        // The ad views call back through this context to get the host activity and to place the
        // rendered ad.
        adViews.setAdContext(new AdContext() {
            @Override
            public Activity getActivity() {
                return SplashAdActivity.this;
            }

            @Override
            public void showView(View adView, String msg) {
                // Missing layout params fall back to match-parent on both axes, so the ad fills
                // the top container.
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                adView.setLayoutParams(layoutParams);
                // Both containers are cleared first, so repeated showView calls replace the ad
                // instead of stacking views.
                topContainer.removeAllViews();
                topContainer.addView(adView);
                bottomContainer.removeAllViews();
                bottomContainer.addView(adViews.getBottomView());
            }
        });
        startAdCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the pending showClose keeps it from touching this activity's views after it is
        // destroyed.
        HandlerUtil.getHandler().removeCallbacks(showClose);
    }

    // back is disabled while the ad is shown
    @Override
    public void onBackPressed() {
    }

    public final void startAdCountdown() {
        // show the close button once the countdown has run out
        showClose = new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        };
        // The handler delay and the countdown both use 15000 ms, so the close button appears as
        // the circle runs out.
        HandlerUtil.runDelayed(showClose, 15000);
        countdownView.setVisibility(View.VISIBLE);
        // Posting defers the countdown start to the view's message queue, after onCreate returns.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setTimeLength(15000);
                // 开始倒计时
                countdownView.startCountDown(15000);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Clearing adViews after the first tap makes later taps do nothing, so the
                    // click is reported only once.
                    if (adViews != null) {
                        adViews.destroy();
                        AdManagerFactory.create().trackClick(position).report();
                        adViews = null;
                        finish();
                    }
                } catch (Exception e) {
                    // If destroy or reporting throws, the error is printed and finish is skipped.
                    e.printStackTrace();
                }
            }
        });
    }
}
