package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import app.crypto.strings.StringDecoder;

/**
 * Plain stand-in for the sign-in page (the account service's login screen, not rebuilt). It answers
 * at once: logged in (0) with the account that a test sets, else canceled (-12) with none; the
 * account goes under the key that LoginResultHandler reads.
 */
public class MiLoginPage extends Activity {
    public static MiAccountInfo account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle result = new Bundle();
        if (account != null) {
            result.putParcelable(StringDecoder.decryptString(new byte[]{}, 50), account);
        }
        ActionTransferUtils.finishAction(getIntent(), account != null ? 0 : -12, result);
        finish();
    }
}
