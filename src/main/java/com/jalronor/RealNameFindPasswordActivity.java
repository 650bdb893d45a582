/*
 * Collects a name, a new password with its confirmation and an ID card number, and submits them
 * for real-name verification. In onCreate the views are bound, a Handler is created and the text
 * watchers and click listeners are attached. Each watcher posts a hint toast held by
 * MessageActivity three seconds after the last edit, cancelling any pending one. submit validates
 * the fields locally, reuses the ID check result stored by the ID watcher, then calls
 * RealNameApi.verify and handles the callback on the handler.
 */
package com.jalronor;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jh.jfdzz.mi.R;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;
import app.idcard.util.IdCardValidator;
import app.idcard.util.MessageActivity;
import app.idcard.util.RealNameApi;

public class RealNameFindPasswordActivity extends MessageActivity {
    /**
     * Tag passed to Log.i by the name watcher.
     */
    public String logTag = StringDecoder.decryptString(new byte[0],15);
    public EditText nameEdit;
    public EditText idCardEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public ImageView backButton;
    public ImageView submitButton;

    // Static accessors used by the listeners.
    public static EditText getIdCardEdit(RealNameFindPasswordActivity activity) {
        return activity.idCardEdit;
    }

    public static String getLogTag(RealNameFindPasswordActivity activity) {
        return activity.logTag;
    }

    public static EditText getPasswordEdit(RealNameFindPasswordActivity activity) {
        return activity.passwordEdit;
    }

    public static void callSubmit(RealNameFindPasswordActivity activity) {
        activity.submit();
    }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_findpassord);
		backButton = findViewById(R.id.vyp);
				nameEdit = findViewById(R.id.fz0);
				passwordEdit = findViewById(R.id.yoa);
				confirmPasswordEdit = findViewById(R.id.k_x);
				idCardEdit = findViewById(R.id.tit);
				submitButton = findViewById(R.id.tv_realname_login);
				
				// The handler must exist before bindListeners, because every watcher posts to it;
				// created on the UI thread, it runs its posts there.
				handler=new Handler();
		bindListeners();
	}

	public final void bindListeners() {
		nameEdit.addTextChangedListener(new  TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				Log.i(getLogTag(RealNameFindPasswordActivity.this), StringDecryptor.decryptString(new byte[0],127) + editable.toString().trim());
				// Removing before re-posting debounces the hint: typing at 0s, 1s and 2s leaves
				// one post due at 5s. It shows only if the trimmed name lacks the required
				// substring.
				handler.removeCallbacks(nameHintToast);
				if (!editable.toString().trim().contains(StringDecryptor.decryptString(new byte[0],3))) {
					handler.postDelayed(nameHintToast, 3000L);
				}
			}

		});
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				handler.removeCallbacks(passwordMismatchToast);
				// Compares untrimmed text, while submit compares trimmed text, so trailing spaces
				// can raise this hint yet pass submit.
				if (!getPasswordEdit(RealNameFindPasswordActivity.this).getText().toString().equals(editable.toString())) {
					handler.postDelayed(passwordMismatchToast, 3000L);
				}
			}

		});
		
		idCardEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Re-enables the ID field once the trimmed text reaches exactly 18 characters;
				// shorter text never disables it here.
				if ((editable != null) && (editable.toString().trim().length() == 18)) {
					RealNameApi.setViewEnabled(getIdCardEdit(RealNameFindPasswordActivity.this), true);
				}
				handler.removeCallbacks(idCardMessageToast);
				// Stores the validator's message in idCardMessage, which submit later compares
				// before sending anything.
				idCardMessage = IdCardValidator.isValidIdCard(editable.toString().trim());
				if (!idCardMessage.equals(StringDecoder.decryptString(new byte[0],245))) {
					handler.postDelayed(idCardMessageToast, 3000L);
				}
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v,View.ALPHA,0,1.0f);
				fadeIn.setDuration(300L);
				fadeIn.start();
				// Closes the screen at once after starting the fade, submitting nothing.
				RealNameFindPasswordActivity.this.finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1.0f);
				fadeIn.setDuration(300L);
				fadeIn.start();
				callSubmit(RealNameFindPasswordActivity.this);
			}
		});
	}

	/**
	 * Checks run in a fixed order: empty name, password, confirmation, ID, then name content,
	 * password match and the stored ID result. The first failure shows one toast and returns, so
	 * at most one message appears per tap.
	 */
	public final void submit() {
		final String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			showToast(StringDecryptor.decryptString(new byte[0],191));
			return;
		}
		final String password = passwordEdit.getText().toString().trim();
		if (password.length() == 0) {
			showToast(StringDecoder.decryptString(new byte[0],14));
			return;
		}
		String confirmPassword = confirmPasswordEdit.getText().toString().trim();
		if (confirmPassword.length() == 0) {
			showToast(StringDecoder.decryptString(new byte[0],73));
			return;
		}
		String idCard = idCardEdit.getText().toString().trim();
		if (idCard.length() == 0) {
			showToast(StringDecoder.decryptString(new byte[0],212));
			return;
		} 
			if (!name.contains(StringDecryptor.decryptString(new byte[0],115))) {
				showToast(StringDecryptor.decryptString(new byte[0],57));
				return;
			}
			
			if (!password.equals(confirmPassword)) {
				showToast(StringDecryptor.decryptString(new byte[0],210));
				return;
			}
			if (!idCardMessage.equals(StringDecoder.decryptString(new byte[0],155))) {
				showToast(idCardMessage);
				return;
			}
		// The dialog stays up until the verify callback dismisses it.
		progressDialog = ProgressDialog.show(this, "", StringDecoder.decryptString(new byte[0],7));
		RealNameApi.instance().verify(name, password, idCard, new RealNameApi.ResultCallback() {
			@Override
			public void onResult(final int code, final String msg,
					final int age) {
				// Posting to the handler moves the dismissal and toasts onto the thread that
				// created it, whatever thread verify calls back on.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// Code 0 means success: after the toast, the name is saved to
						// realNamePrefs and the activity finishes one second later. Any other code
						// shows a toast with the server's msg appended.
						if (code == 0 ){
							showToast(StringDecryptor.decryptString(new byte[0],36));
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									MessageActivity.realNamePrefs.setName(name);
									finish();
								}
							}, 1000L);
						} else {
							showToast(StringDecoder.decryptString(new byte[0],181) + msg);
						}
					}
				});
			}
		});
	}
}
