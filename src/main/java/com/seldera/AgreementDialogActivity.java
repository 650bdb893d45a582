package com.seldera;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.jh.jfdzz.mi.R;
import com.obvara.EventTracker;

import app.assets.DeviceUtils;
import app.assets.LogHelper;
import app.core.cache.task.singleton.AccountHelper;
import app.core.widget.FixedSizeDialog;
import app.crypto.strings.SecondaryStringDecoder;
import app.crypto.strings.StringDecoder;
import app.sdk.agreement.AgreementDocuments;
import app.ui.popup.PopupManager;

public class AgreementDialogActivity extends FragmentActivity implements
    View.OnClickListener {
    private final String TAG =
        StringDecoder.decryptString(new byte[] {}, 183);

    public int flag = 0;
    public int companyIndex = 0;

    private Button closeBtn, nagativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;
    private Dialog cancelDialog;
    private View rootView = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        if (getApplicationInfo().targetSdkVersion >= 28
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && Build.VERSION.SDK_INT < 28) {
            LogHelper.logWarn(StringDecoder.decryptString(new byte[] {}, 75),
                StringDecoder.decryptString(new byte[] {}, 112));
        } else {
            setRequestedOrientation(
                PopupManager.getInstance().getOrientation());
        }
        PopupManager.getInstance().init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = this.findViewById(R.id.khy);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView tip_nickname_text =
            (TextView) findViewById(R.id.oy2);
        TextView tip_2 = (TextView) findViewById(R.id.xil);
        TextView tip_3 = (TextView) findViewById(R.id.x68);

        tip_nickname_text.setVisibility(View.GONE);
        tip_2.setVisibility(View.GONE);
        tip_3.setVisibility(View.GONE);
        String[] texts = PopupManager.getInstance().getTexts();
        if (texts == null || texts.length <= 0) {
            tip_2.setVisibility(View.VISIBLE);
            tip_2.setText(getResources().getString(R.string.ctv)
                + getResources().getString(R.string.t00));
        } else {
            for (int i = 0; i < PopupManager.getInstance().getTexts().length;
                i++) {
                String agreeTxt = PopupManager.getInstance().getTexts()[i];

                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 7))) {
                    tip_2.setVisibility(View.VISIBLE);
                    tip_2.setText(getResources().getString(R.string.ctv)
                        + getResources().getString(R.string.t00));
                }
                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 235))) {
                    tip_nickname_text.setVisibility(View.VISIBLE);
                    tip_nickname_text.setText(
                        getResources().getString(R.string.dor)
                            + getResources().getString(R.string.r3x));
                }
                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 212))) {
                    tip_3.setVisibility(View.VISIBLE);
                    tip_3.setText(getResources().getString(R.string.in_)
                        + getResources().getString(R.string.ghq));
                }
            }
        }

        Intent intent = getIntent();
        companyIndex =
            intent.getIntExtra(StringDecoder.decryptString(new byte[] {}, 66),
                0);
        TextView textView = (TextView) findViewById(R.id.ghg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = (Button) findViewById(R.id.wfx);
        closeBtn.setTag(1);
        nagativeBtn = (Button) findViewById(R.id.mca);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.cub);
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView) findViewById(R.id.mgq);

        LogHelper.logWarn(SecondaryStringDecoder.decryptString(new byte[] {}, 144),
            StringDecoder.decryptString(new byte[] {}, 145)
                + PopupManager.getInstance().getPopupType());
        flag = PopupManager.getInstance().getPopupType();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(
                    getResources().getDrawable(R.drawable.mu3));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(
                    getResources().getDrawable(R.drawable.znk));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(
                    getResources().getDrawable(R.drawable.gj4));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.enableImmersiveMode(this);
        EventTracker.trackEvent(
            SecondaryStringDecoder.decryptString(new byte[] {}, 206));
    }

    private SpannableStringBuilder createSpannableString(int type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacy_policy =
            PopupManager.getInstance().getAgreementStatus();
        String protocolText = "";
        if (TextUtils.isEmpty(privacy_policy)) {
            protocolText = getResources().getString(R.string.ft3);
        } else {
            protocolText = getResources().getString(R.string.otd);
        }
        int p_start = 7;
        int p_length = 6;
        int u_start = 14;
        int u_length = 6;

        int pre_start = 21;
        int pre_length = 8;

        if (type == 1) {
            protocolText =
                TextUtils.isEmpty(privacy_policy)
                    ? getResources().getString(R.string.ybb)
                    : getResources().getString(R.string.qfk);
            p_start = 2;
            p_length = 4;
            u_start = 7;
            u_length = 4;

            pre_start = 12;
            pre_length = 6;
        }

        builder.append(protocolText);
        if (TextUtils.isEmpty(privacy_policy)) {
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        StringDecoder.decryptString(new byte[] {}, 98))), p_start,
                p_start + p_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 12))), u_start,
                u_start + u_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 107))), p_start,
                p_start + p_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        StringDecoder.decryptString(new byte[] {}, 63))), u_start,
                u_start + u_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(StringDecoder.decryptString(new byte[] {}, 7))),
                pre_start, pre_start + pre_length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        builder.setSpan(new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                EventTracker.trackEvent(
                    StringDecoder.decryptString(new byte[] {}, 18));
                AgreementDocuments.getInstance()
                    .showPolicy(AgreementDialogActivity.this, companyIndex);
            }

            @Override public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(
                    StringDecoder.decryptString(new byte[] {}, 34)));
                ds.setUnderlineText(false);
            }
        }, p_start, p_start + p_length, 0);
        builder.setSpan(new ClickableSpan() {
            @Override public void onClick(@NonNull View widget) {
                AgreementDocuments.getInstance()
                    .showTerms(AgreementDialogActivity.this, companyIndex);
                EventTracker.trackEvent(
                    StringDecoder.decryptString(new byte[] {}, 170));
            }

            @Override public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(
                    StringDecoder.decryptString(new byte[] {}, 30)));
                ds.setUnderlineText(false);
            }
        }, u_start, u_start + u_length, 0);
        if (!TextUtils.isEmpty(privacy_policy)) {
            builder.setSpan(new ClickableSpan() {
                @Override public void onClick(@NonNull View widget) {
                    AgreementDocuments.getInstance()
                        .showPrivacy(AgreementDialogActivity.this,
                            companyIndex);
                    EventTracker.trackEvent(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 92));
                }

                @Override public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 146)));
                    ds.setUnderlineText(false);
                }
            }, pre_start, pre_start + pre_length, 0);
        }

        return builder;
    }

    private int getAgreementFlag() {
        int popFlag = AgreementDocuments.getInstance().getAgreementState();
        return popFlag == -1 ? 6 : popFlag;
    }

    private Dialog createMyDialog(Context context, String title,
        String pText, String nText,
        View.OnClickListener positiveListener,
        View.OnClickListener negativeListener,
        View.OnClickListener closeListener) {
        FixedSizeDialog myDialog = new FixedSizeDialog(context, 330.0f,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            R.layout.ik, R.style.egj);
        myDialog.setContentView(R.layout.ik);
        TextView contentTextView =
            (TextView) myDialog.findViewById(R.id.c6o);
        Button btnPositive =
            (Button) myDialog.findViewById(R.id.btn_positive);
        Button btnNegative =
            (Button) myDialog.findViewById(R.id.btn_negative);
        ImageView closeBtn =
            (AppCompatImageView) myDialog.findViewById(R.id.nzs);
        contentTextView.setMovementMethod(
            LinkMovementMethod.getInstance());
        contentTextView.setText(createSpannableString(1),
            TextView.BufferType.SPANNABLE);
        btnPositive.setText(pText);
        btnNegative.setText(nText);
        if (positiveListener != null) {
            btnPositive.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            btnNegative.setOnClickListener(negativeListener);
        }
        if (closeListener != null) {
            closeBtn.setOnClickListener(closeListener);
        }
        return myDialog;
    }

    private void showCancelDialog(int dialogType) {
        EventTracker.trackEvent(
            SecondaryStringDecoder.decryptString(new byte[] {}, 127));
        cancelDialog =
            createMyDialog(this, "", getString(R.string.bpj),
                getString(R.string.i4r),
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventTracker.trackEvent(
                            StringDecoder.decryptString(new byte[] {}, 54));
                        cancelDialog.cancel();
                        AccountHelper.getInstance(
                            AgreementDialogActivity.this)
                            .logout();
                        if (AccountHelper.getInstance(
                            AgreementDialogActivity.this).accountLevel != null) {
                            AccountHelper.getInstance(
                                    AgreementDialogActivity.this)
                                .accountLevel.release();
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventTracker.trackEvent(
                            StringDecoder.decryptString(new byte[] {}, 66));
                        if (dialogType == 3 || dialogType == 6) {
                            cancelDialog.cancel();
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        EventTracker.trackEvent(
                            StringDecoder.decryptString(new byte[] {}, 166));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override public void onClick(View v) {
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    EventTracker.trackEvent(
                        StringDecoder.decryptString(new byte[] {}, 130));
                    int popFlag = getAgreementFlag();
                    if (popFlag == 2 || popFlag == 3 || popFlag == 5
                        || popFlag == 6) {
                        showCancelDialog(popFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    EventTracker.trackEvent(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 239));
                    AccountHelper.getInstance(this).logout();
                    if (AccountHelper.getInstance(AgreementDialogActivity.this).accountLevel
                        != null) {
                        AccountHelper.getInstance(
                            AgreementDialogActivity.this)
                            .accountLevel.release();
                    }
                    finish();
                    break;
                case 3:
                    EventTracker.trackEvent(
                        StringDecoder.decryptString(new byte[] {}, 129));
                    int popFlag_ = getAgreementFlag();
                    if (popFlag_ == 5 || popFlag_ == 6) {
                        showCancelDialog(popFlag_);
                    } else {
                        closeDialog();
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (v.getId() == R.id.mgq) {
                String url = PopupManager.getInstance().getPopupUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    PopupManager.getInstance().openUrl(this, url);
                }
            }
        }
    }

    private void closeDialog() {
        AccountHelper.getInstance(this).clear();
        if (AccountHelper.getInstance(AgreementDialogActivity.this).accountLevel
            != null) {
            AccountHelper.getInstance(AgreementDialogActivity.this)
                .accountLevel.dispose();
        }
        finish();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
