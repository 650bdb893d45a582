/*
 * Shows an agreement prompt as a centred, full-width activity window and turns the user's choice
 * into account actions. onCreate reads texts, the popup type and the agreement status from
 * PopupManager, the company index from the launching intent and the agreement state from
 * AgreementDocuments. From these it builds the tips, a linked agreement sentence and three buttons
 * that share one click handler keyed by view tags. Depending on the agreement state, closing or
 * declining either ends at once through closeDialog or first opens a second non-cancelable dialog
 * from createDialog, with the main layout hidden until that dialog is answered. Every call that
 * finishes the activity comes after a logout or clear on AccountHelper, and the back key is
 * swallowed.
 */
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

/**
 * The activity is the click listener for its own three buttons and the tips image, so onClick has
 * to tell them apart by tag or by id.
 */
public class AgreementDialogActivity extends FragmentActivity implements
    View.OnClickListener {
    private final String TAG =
        StringDecoder.decryptString(new byte[] {}, 183);

    /**
     * Copied from PopupManager in onCreate and passed back to getPopupUrl when the tips image is
     * clicked; values 1 to 3 each select an image, and any other value hides it.
     */
    public int popupType = 0;
    /**
     * Read from the launching intent with a default of 0, and handed to every AgreementDocuments
     * show call made from the link spans.
     */
    public int companyIndex = 0;

    private Button closeBtn, negativeBtn, positiveBtn;
    private ImageView ageAppropriateTips;
    /**
     * Kept in a field so the anonymous listeners built inside showCancelDialog can cancel the
     * dialog they belong to.
     */
    private Dialog cancelDialog;
    /**
     * Outer layout that showCancelDialog hides while the second dialog is up and that two of that
     * dialog's buttons make visible again.
     */
    private View rootView = null;

    @Override public void onCreate(Bundle savedInstanceState) {
        // On Android 8.x with a target of P or later, the orientation is left unset and only a
        // warning is logged; on every other combination the orientation from PopupManager is
        // applied.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogHelper.logWarn(StringDecoder.decryptString(new byte[] {}, 75),
                StringDecoder.decryptString(new byte[] {}, 112));
        } else {
            setRequestedOrientation(
                PopupManager.getInstance().getOrientation());
        }
        // PopupManager is initialised with this activity ahead of super.onCreate and before any of
        // its getters are read below.
        PopupManager.getInstance().init(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = this.findViewById(R.id.khy);
        // Full width, content height and centred gravity make the activity window show as a
        // dialog-like panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView nicknameTip =
            findViewById(R.id.oy2);
        TextView secondTip = findViewById(R.id.xil);
        TextView thirdTip = findViewById(R.id.x68);

        // All three tips start hidden, and each becomes visible only when a condition below
        // matches.
        nicknameTip.setVisibility(View.GONE);
        secondTip.setVisibility(View.GONE);
        thirdTip.setVisibility(View.GONE);
        String[] texts = PopupManager.getInstance().getTexts();
        // With a null or empty text array, the second tip alone is shown as the default.
        if (texts == null || texts.length <= 0) {
            secondTip.setVisibility(View.VISIBLE);
            secondTip.setText(getResources().getString(R.string.ctv)
                + getResources().getString(R.string.t00));
        } else {
            // Each text is tested against three substrings independently, so one text can reveal
            // several tips, and a tip matched by several texts is simply set again with the same
            // string.
            for (int i = 0; i < PopupManager.getInstance().getTexts().length;
                i++) {
                String agreeTxt = PopupManager.getInstance().getTexts()[i];

                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 7))) {
                    secondTip.setVisibility(View.VISIBLE);
                    secondTip.setText(getResources().getString(R.string.ctv)
                        + getResources().getString(R.string.t00));
                }
                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 235))) {
                    nicknameTip.setVisibility(View.VISIBLE);
                    nicknameTip.setText(
                        getResources().getString(R.string.dor)
                            + getResources().getString(R.string.r3x));
                }
                if (agreeTxt.contains(
                    StringDecoder.decryptString(new byte[] {}, 212))) {
                    thirdTip.setVisibility(View.VISIBLE);
                    thirdTip.setText(getResources().getString(R.string.in_)
                        + getResources().getString(R.string.ghq));
                }
            }
        }

        Intent intent = getIntent();
        // The extra defaults to 0 when the intent lacks it.
        companyIndex =
            intent.getIntExtra(StringDecoder.decryptString(new byte[] {}, 66),
                0);
        TextView textView = findViewById(R.id.ghg);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the long text and its offsets; LinkMovementMethod is needed so the
        // ClickableSpans receive taps.
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // The tags are the keys onClick switches on: 1 for close, 2 for the positive button and 3
        // for the negative button.
        closeBtn = findViewById(R.id.wfx);
        closeBtn.setTag(1);
        negativeBtn = findViewById(R.id.mca);
        negativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.cub);
        positiveBtn.setTag(2);

        // Left without a tag, so its clicks take the id branch of onClick.
        ageAppropriateTips = findViewById(R.id.mgq);

        LogHelper.logWarn(SecondaryStringDecoder.decryptString(new byte[] {}, 144),
            StringDecoder.decryptString(new byte[] {}, 145)
                + PopupManager.getInstance().getPopupType());
        popupType = PopupManager.getInstance().getPopupType();
        // Types 1, 2 and 3 each show their own image; any other type, including the field's
        // default of 0, hides it.
        switch (popupType) {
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
        negativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // The negative button is visible only for states 4, 5 and 6, and because getAgreementFlag
        // maps -1 to 6 it is shown for -1 as well.
        int agreementFlag = getAgreementFlag();
        if (agreementFlag == 4 || agreementFlag == 5 || agreementFlag == 6) {
            negativeBtn.setVisibility(View.VISIBLE);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.enableImmersiveMode(this);
        EventTracker.trackEvent(
            SecondaryStringDecoder.decryptString(new byte[] {}, 206));
    }

    /**
     * Builds the agreement sentence with coloured, clickable ranges at fixed character offsets, so
     * each offset must fit the string resource chosen. Type 0 uses the long strings (policy 7 to
     * 13, terms 14 to 20, privacy 21 to 29); type 1 uses the short dialog strings (2 to 6, 7 to
     * 11, 12 to 18). An empty agreement status picks a two-link text; a non-empty one picks a
     * three-link text with the extra privacy range.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyPolicy =
            PopupManager.getInstance().getAgreementStatus();
        String protocolText = "";
        if (TextUtils.isEmpty(privacyPolicy)) {
            protocolText = getResources().getString(R.string.ft3);
        } else {
            protocolText = getResources().getString(R.string.otd);
        }
        // Ends are start plus length and exclusive, so the text must be at least as long as the
        // last end used: for type 0, 20 characters with two links or 29 with three.
        int policyStart = 7;
        int policyLength = 6;
        int termsStart = 14;
        int termsLength = 6;

        int privacyStart = 21;
        int privacyLength = 8;

        if (type == 1) {
            protocolText =
                TextUtils.isEmpty(privacyPolicy)
                    ? getResources().getString(R.string.ybb)
                    : getResources().getString(R.string.qfk);
            policyStart = 2;
            policyLength = 4;
            termsStart = 7;
            termsLength = 4;

            privacyStart = 12;
            privacyLength = 6;
        }

        builder.append(protocolText);
        // The colour spans use one palette for an empty status and another for a non-empty one,
        // and the privacy range is coloured only when it exists.
        if (TextUtils.isEmpty(privacyPolicy)) {
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        StringDecoder.decryptString(new byte[] {}, 98))), policyStart,
                policyStart + policyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 12))), termsStart,
                termsStart + termsLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        SecondaryStringDecoder.decryptString(new byte[] {}, 107))), policyStart,
                policyStart + policyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(
                        StringDecoder.decryptString(new byte[] {}, 63))), termsStart,
                termsStart + termsLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(
                    Color.parseColor(StringDecoder.decryptString(new byte[] {}, 7))),
                privacyStart, privacyStart + privacyLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Both link spans are set with flag 0, and their updateDrawState replaces the default link
        // colour and removes the underline.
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
        }, policyStart, policyStart + policyLength, 0);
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
        }, termsStart, termsStart + termsLength, 0);
        // The third link is added only for a non-empty status, matching the three-link text chosen
        // above.
        if (!TextUtils.isEmpty(privacyPolicy)) {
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
            }, privacyStart, privacyStart + privacyLength, 0);
        }

        return builder;
    }

    /**
     * Maps -1 to 6 so callers treat it exactly like state 6; every other value passes through
     * unchanged.
     */
    private int getAgreementFlag() {
        int popFlag = AgreementDocuments.getInstance().getAgreementState();
        return popFlag == -1 ? 6 : popFlag;
    }

    /**
     * Builds the confirmation dialog around the short type 1 agreement text; each listener is
     * attached only when it is non-null, so a null leaves that button without a handler set here.
     */
    private Dialog createDialog(Context context, String title,
        String pText, String nText,
        View.OnClickListener positiveListener,
        View.OnClickListener negativeListener,
        View.OnClickListener closeListener) {
        // The dialog is 330 wide with content height, and the same layout is set again as content
        // on the next line before its views are looked up.
        FixedSizeDialog dialog = new FixedSizeDialog(context, 330.0f,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            R.layout.ik, R.style.egj);
        dialog.setContentView(R.layout.ik);
        TextView contentTextView =
            dialog.findViewById(R.id.c6o);
        Button btnPositive =
            dialog.findViewById(R.id.btn_positive);
        Button btnNegative =
            dialog.findViewById(R.id.btn_negative);
        ImageView closeBtn =
            (AppCompatImageView) dialog.findViewById(R.id.nzs);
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
        return dialog;
    }

    private void showCancelDialog(int dialogType) {
        EventTracker.trackEvent(
            SecondaryStringDecoder.decryptString(new byte[] {}, 127));
        // Worked case: pressing close with state -1 gives flag 6, so this dialog opens; its
        // negative button then calls closeDialog, while its positive button logs out and finishes.
        cancelDialog =
            createDialog(this, "", getString(R.string.bpj),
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
                        // Types 3 and 6 end the activity through closeDialog; any other type, such
                        // as 2 or 5, returns to the main panel.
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
        // Neither the back key nor an outside tap dismisses it, so only its three buttons can, and
        // each of them either restores the panel or finishes.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE rather than GONE keeps the layout's space while only the second dialog is
        // seen.
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Tagged views are the three buttons; untagged views fall to the id check, and a tag that is
     * not an Integer would fail the cast.
     */
    @Override public void onClick(View v) {
        if (v.getTag() != null) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    EventTracker.trackEvent(
                        StringDecoder.decryptString(new byte[] {}, 130));
                    // Close: states 2, 3, 5 and 6 (and -1, mapped to 6) ask for confirmation
                    // first; state 4, for example, closes at once through closeDialog.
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
                    // The positive button logs out, releases the account level when one is present
                    // and finishes, with no confirmation step.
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
                    // Negative: only states 5 and 6 (or -1) confirm first; state 4, the other
                    // state that shows this button, closes at once.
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
            // Only the tips image is handled here, and an empty or null URL does nothing.
            if (v.getId() == R.id.mgq) {
                String url = PopupManager.getInstance().getPopupUrl(this, popupType);
                if (!TextUtils.isEmpty(url)) {
                    PopupManager.getInstance().openUrl(this, url);
                }
            }
        }
    }

    /**
     * Unlike the logout paths, it calls clear and then dispose before finishing.
     */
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
        // Back is consumed and ignored, so the panel cannot be left without its buttons; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
