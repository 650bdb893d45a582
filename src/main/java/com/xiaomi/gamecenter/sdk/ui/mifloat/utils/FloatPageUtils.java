package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Opens a game-centre page (address plus query) in whatever app shows it; a toast when none does. */
public class FloatPageUtils {
    public static boolean openPage(Activity activity, String url, String query) {
        String address = query == null || query.isEmpty() ? url : url + "?" + query;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, address, Toast.LENGTH_SHORT).show();
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
