package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class av implements com.xiaomi.gamecenter.sdk.pay.b {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String a;

    public final Activity b;
    public final OnPayProcessListener c;


    public av(String packageName, Activity activity, OnPayProcessListener listener) {
        this.a = packageName;
        this.b = activity;
        this.c = listener;
    }

    @Override
    public void a(String ordeIdInfoJson) {
        if (PatchProxy.a(new Object[]{ordeIdInfoJson}, this, changeQuickRedirect, false, 314, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.t.a(StringDecryptor.decryptString(new byte[]{}, 72));
        Logger.d(Logger.DEF_TAG, StringDecoder.decryptString(new byte[]{}, 240) + ordeIdInfoJson);
        AccountType accountType = PackgeInfoHelper.a().e(this.a);
        if (accountType != null) {
            String step = String.valueOf(accountType.ordinal());
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(153).eventType(StringDecryptor.decryptString(new byte[]{}, 242)).step(step).build();
            DataCollectFactory.getInstance().trackNum(bean);
        } else {
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(153).eventType(StringDecoder.decryptString(new byte[]{}, 161)).build();
            DataCollectFactory.getInstance().trackNum(bean);
        }
        SDKAccountUtil.a(this.b);
        OneTrackNumBean resultBean = new OneTrackNumBean.Builder().num(3090).eventType(StringDecryptor.decryptString(new byte[]{}, 72)).build();
        DataCollectFactory.getInstance().trackNum(resultBean);
        SDKPaymentUtil.a(0, this.c);
    }

    @Override
    public void a(int code, String message) {
        if (PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 315, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
            return;
        }
        com.xiaomi.gamecenter.sdk.ui.t.a(StringDecryptor.decryptString(new byte[]{}, 152));
        Logger.d(Logger.DEF_TAG, StringDecoder.decryptString(new byte[]{}, 184) + code + StringDecoder.decryptString(new byte[]{}, 10) + message);
        Toast.makeText(this.b, message, 0).show();
        SDKPaymentUtil.a();
        if (code == 713 || code == 606) {
            code = -18005;
        } else {
            code = -18003;
        }
        SDKPaymentUtil.a(code, this.c);
    }
}
