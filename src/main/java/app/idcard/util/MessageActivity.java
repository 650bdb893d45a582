package app.idcard.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.jh.jfdzz.mi.R;

import app.core.idcard.prefs.IdCardPrefs;

// Base of the real-name screens: a handler, delayed hints for the fields, a progress dialog and toasts.
public class MessageActivity extends Activity {
    // Keeps what the real-name flow stores (the name of the account)
    public static IdCardPrefs realNamePrefs;
    public Handler handler;
    public ProgressDialog progressDialog;
    // The ID validator's answer for the number typed last
    public String idCardMessage;

    public final Runnable nameHintToast = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.realname_name_hint));
        }
    };
    public final Runnable passwordMismatchToast = new Runnable() {
        @Override
        public void run() {
            showToast(getString(R.string.realname_password_mismatch));
        }
    };
    public final Runnable idCardMessageToast = new Runnable() {
        @Override
        public void run() {
            showToast(idCardMessage);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realNamePrefs = IdCardPrefs.getInstance(this);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
