/*
 * Handles a tap that opens the game centre's page. It first records tracking number 2206, then
 * builds an intent from a decoded action string and a URI made of HyUtils.pageUrl plus parameters
 * derived from the context. The activity starts only when some app resolves that intent; otherwise
 * a short toast shows a decoded message.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;

import app.crypto.strings.StringDecoder;

public class FailurePageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final ServiceConnectCallback owner;
    public final Context context;


    public FailurePageClickListener(ServiceConnectCallback owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.a(new Object[]{view}, this, changeQuickRedirect, false, 305, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        // The event is counted before any attempt, so it is recorded whether or not the page
        // opens.
        OneTrackNumBean bean = new OneTrackNumBean.Builder().num(2206).build();
        DataCollectFactory.getInstance().trackNum(bean);
        Intent intent = new Intent(StringDecoder.decryptString(new byte[]{}, 218), Uri.parse(HyUtils.pageUrl + HyUtils.pageParams(this.context)));
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null result means nothing can handle the URI, and calling startActivity then would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        } else {
            Toast.makeText(this.context, StringDecoder.decryptString(new byte[]{}, 250), Toast.LENGTH_SHORT).show();
        }
    }
}
