/*
 * Reads the agreement state and lists of document URLs from the popup manager's settings. A URL
 * picked by company index is opened through the popup manager, and each of the three document
 * kinds has its own settings key.
 */
package app.sdk.agreement;

import android.app.Activity;
import android.text.TextUtils;

import app.ui.popup.PopupManager;

/** The agreement's state and its documents (one page per company), from the popup's settings. */
public class AgreementDocuments {
    public static final String EXTRA_POLICY_URLS = "policy_urls";
    public static final String EXTRA_TERMS_URLS = "terms_urls";
    public static final String EXTRA_PRIVACY_URLS = "privacy_urls";

    private static final AgreementDocuments instance = new AgreementDocuments();

    public static AgreementDocuments getInstance() {
        return instance;
    }

    /** The popup flag that the starter gave, or -1 when it gave none. */
    public int getAgreementState() {
        return PopupManager.getInstance().getSettings().getInt(PopupManager.EXTRA_AGREEMENT_STATE, -1);
    }

    public void showPolicy(Activity activity, int companyIndex) {
        show(activity, EXTRA_POLICY_URLS, companyIndex);
    }

    public void showTerms(Activity activity, int companyIndex) {
        show(activity, EXTRA_TERMS_URLS, companyIndex);
    }

    public void showPrivacy(Activity activity, int companyIndex) {
        show(activity, EXTRA_PRIVACY_URLS, companyIndex);
    }

    private void show(Activity activity, String key, int companyIndex) {
        String[] urls = PopupManager.getInstance().getSettings().getStringArray(key);
        // Nothing opens when the array is missing, the index is outside it or the entry is empty;
        // for example two URLs with index 2 do nothing.
        if (urls != null && companyIndex >= 0 && companyIndex < urls.length && !TextUtils.isEmpty(urls[companyIndex])) {
            PopupManager.getInstance().openUrl(activity, urls[companyIndex]);
        }
    }
}
