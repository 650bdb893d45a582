/*
 * Reads the source, uid, session and account type from its Intent, shows an input field, then runs
 * VerifyIdTask on the work pool. When the task returns, it switches to the UI thread and judges
 * the outcome from MiAntiSDK's current user. It then reports that outcome to VerifyID under the
 * request id from the Intent and finishes.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.verifyid.VerifyID;

/** The real-name check's screen: asks the server for the player's state (VerifyIdTask), then closes with the outcome. */
public class MiVerifyActivity extends Activity {
    public static final String EXTRA_SOURCE = "verify_source";
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_SESSION = "session";
    public static final String EXTRA_ACCOUNT_TYPE = "account_type";

    private String verifySource;
    private String uid;
    private String session;
    private int accountType;

    /**
     * These static accessors let other classes that hold the activity read the values taken from
     * the Intent.
     */
    public static String getVerifySource(MiVerifyActivity a) {
        return a.verifySource;
    }

    public static String getUid(MiVerifyActivity a) {
        return a.uid;
    }

    public static String getSession(MiVerifyActivity a) {
        return a.session;
    }

    public static int getAccountType(MiVerifyActivity a) {
        return a.accountType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifySource = getIntent().getStringExtra(EXTRA_SOURCE);
        uid = getIntent().getStringExtra(EXTRA_UID);
        session = getIntent().getStringExtra(EXTRA_SESSION);
        // Without the extra, the account type is 0; the string extras are null when absent.
        accountType = getIntent().getIntExtra(EXTRA_ACCOUNT_TYPE, 0);
        EditText input = new EditText(this);
        input.setOnFocusChangeListener(new FocusLogListener(this));
        setContentView(input);
        final VerifyIdTask task = new VerifyIdTask(this);
        AppExecutors.getInstance().workExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread and returns before the UI-thread step below reads the
                // user state.
                task.run();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo user = MiAntiSDK.getUserInfo();
                        // Passes true only when a user exists, is verified and has this uid; a
                        // null uid becomes the text "null". A missing request id is reported as 0.
                        VerifyID.onVerifyEnd(getIntent().getIntExtra(VerifyID.EXTRA_REQUEST, 0), user != null && user.isVerified() && String.valueOf(uid).equals(user.uid));
                        finish();
                    }
                });
            }
        });
    }
}
