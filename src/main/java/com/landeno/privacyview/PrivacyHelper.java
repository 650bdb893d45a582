/*
 * Shows a privacy prompt until the user accepts it for the installed version, and reports the
 * choice through two listeners. check compares a flag and a version code stored through SPUtil
 * with the installed version code. When the flag is set and the codes match, it calls the confirm
 * listener at once; otherwise it shows the dialog. In the dialog two key phrases of the tips text
 * are coloured, enlarged and made tappable; enter stores the version and acceptance, while exit
 * only dismisses.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class PrivacyHelper
{
    private static String SP_PRIVACY;
    private static String SP_VERSION_CODE;
    /**
     * Set only by check and stored by the enter button, so a showPrivacy not preceded by check
     * stores 0 as the accepted version.
     */
    private static long currentVersionCode;
    private static boolean isCheckPrivacy;
    private static long versionCode;
    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    static
    {
        PrivacyHelper.SP_VERSION_CODE = "sp_version_code";
        PrivacyHelper.SP_PRIVACY = "sp_privacy";
    }

    public PrivacyHelper(final Context act) {
        this.act = act;
    }

    public void check() {
        PrivacyHelper.currentVersionCode = AppUtil.getAppVersionCode(this.act);
        // The cast needs a long under this key; the enter button writes one, and 0L applies when
        // nothing was stored.
        PrivacyHelper.versionCode = (Long)SPUtil.get(this.act, PrivacyHelper.SP_VERSION_CODE, 0L);
        PrivacyHelper.isCheckPrivacy = (Boolean)SPUtil.get(this.act, PrivacyHelper.SP_PRIVACY, Boolean.FALSE);
        // An accepted prompt shows again once the version code changes, for example from 5 to 6
        // after an update.
        if (PrivacyHelper.isCheckPrivacy && PrivacyHelper.versionCode == PrivacyHelper.currentVersionCode) {
            if (this.mConfirmClickListener != null) {
                this.mConfirmClickListener.onClick();
            }
        }
        else {
            this.showPrivacy();
        }
    }

    /**
     * Both setters return this for chaining; the confirm listener must be set before check to be
     * called on the already-accepted path.
     */
    public PrivacyHelper setCancelClickListener(final OnSweetClickListener mCancelClickListener) {
        this.mCancelClickListener = mCancelClickListener;
        return this;
    }

    public PrivacyHelper setConfirmClickListener(final OnSweetClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
        return this;
    }

    public void showPrivacy() {
        this.showPrivacy(true);
    }

    public void showPrivacy(final boolean b) {
        final PrivacyDialog privacyDialog = new PrivacyDialog(this.act);
        // findViewById works before show because PrivacyDialog sets its content view in its
        // constructor.
        final TextView tipsText = privacyDialog.findViewById(ResourceUtil.getId(this.act.getApplicationContext(), "tv_privacy_tips"));
        final TextView exitButton = privacyDialog.findViewById(ResourceUtil.getId(this.act.getApplicationContext(), "btn_exit"));
        final TextView enterButton = privacyDialog.findViewById(ResourceUtil.getId(this.act.getApplicationContext(), "btn_enter"));
        privacyDialog.show();
        final String tips = this.act.getResources().getString(ResourceUtil.getStringId(this.act.getApplicationContext(), "privacy_tips"));
        final String firstKey = this.act.getResources().getString(ResourceUtil.getStringId(this.act.getApplicationContext(), "privacy_tips_key1"));
        final String secondKey = this.act.getResources().getString(ResourceUtil.getStringId(this.act.getApplicationContext(), "privacy_tips_key2"));
        // Only the first occurrence of each key phrase is styled, and each must occur: indexOf
        // gives -1 otherwise, and setSpan rejects a negative start.
        final int firstKeyStart = tips.indexOf(firstKey);
        final int secondKeyStart = tips.indexOf(secondKey);
        final SpannableString text = new SpannableString(tips);
        text.setSpan(new ForegroundColorSpan(this.act.getResources().getColor(ResourceUtil.getColorId(this.act.getApplicationContext(), "colorBlue"))), firstKeyStart, firstKeyStart + firstKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new ForegroundColorSpan(this.act.getResources().getColor(ResourceUtil.getColorId(this.act.getApplicationContext(), "colorBlue"))), secondKeyStart, secondKeyStart + secondKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 18 a size in density-independent pixels.
        text.setSpan(new AbsoluteSizeSpan(18, true), firstKeyStart, firstKeyStart + firstKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(18, true), secondKeyStart, secondKeyStart + secondKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                // Looks up a class by reflection, calls getInstance and then openUserAgreement on
                // the result; any exception is swallowed, so a failed lookup leaves the tap with
                // no effect.
                try {
                    final Class<?> forName = Class.forName("").newInstance().getClass();
                    final Object instance = forName.getMethod("getInstance").invoke(forName);
                    forName.getMethod("openUserAgreement").invoke(instance);
                }
                catch (Exception ex) {}
            }
            
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                // Not calling super keeps the ForegroundColorSpan colour and drops the default
                // link underline.
                textPaint.setUnderlineText(false);
            }
        }, firstKeyStart, firstKey.length() + firstKeyStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(final View view) {
                try {
                    final Class<?> forName = Class.forName("").newInstance().getClass();
                    final Object instance = forName.getMethod("getInstance").invoke(forName);
                    forName.getMethod("openPrivacyPolicy").invoke(instance);
                }
                catch (Exception ex) {}
            }
            
            @Override
            public void updateDrawState(final TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        }, secondKeyStart, secondKey.length() + secondKeyStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the background flash on a tap.
        tipsText.setHighlightColor(Color.TRANSPARENT);
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setText(text);
        final Display defaultDisplay = ((WindowManager)this.act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final WindowManager.LayoutParams attributes = privacyDialog.getWindow().getAttributes();
        // Example: on a 1080 by 1920 display the dialog is 864 wide and moved up 288 from its
        // default position.
        attributes.width = (int)(defaultDisplay.getWidth() * 0.8);
        attributes.y = -(int)(defaultDisplay.getHeight() * 0.15);
        privacyDialog.getWindow().setAttributes(attributes);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The confirm listener runs before dismissal and before the acceptance is stored.
                if (PrivacyHelper.this.mConfirmClickListener != null) {
                    PrivacyHelper.this.mConfirmClickListener.onClick();
                }
                privacyDialog.dismiss();
                // With both values stored, the next check skips the dialog until the version code
                // changes.
                SPUtil.put(PrivacyHelper.this.act, PrivacyHelper.SP_VERSION_CODE, PrivacyHelper.currentVersionCode);
                SPUtil.put(PrivacyHelper.this.act, PrivacyHelper.SP_PRIVACY, Boolean.TRUE);
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (PrivacyHelper.this.mCancelClickListener != null) {
                    PrivacyHelper.this.mCancelClickListener.onClick();
                }
                // Exit stores nothing, so the next check shows the prompt again.
                privacyDialog.dismiss();
            }
        });
    }
    
    public interface OnSweetClickListener {
        void onClick();
    }
}
