/*
 * Turns each user action on a notice dialog into analytics events. Every callback sends a click
 * event through DataCollectFactory, with the notice id as the page id. Show, button click,
 * checkbox change and cancel also send a numeric event, with the notice id as its step and a
 * number chosen from DialogUtils.getNoticeType. Types 0, 1 and 2 give the 200, 210 and 220 ranges,
 * and the last digit marks the action. Show instead sends 2020 for any type from 0 up.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.StringDecoder;

public class NoticeTrackListener implements NoticeDialogListener {
    // Hot-patch redirect consulted at the start of each method
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;

    public NoticeTrackListener(MiCommplatform platform) {
        this.platform = platform;
    }

    @Override
    public void onButtonClick(NoticeConfig noticeConfig) {
        // If a patch reports the call as supported, it has handled the call, so the tracking below
        // is skipped.
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 205, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // After the switch below picks the event name, it overwrites type with the number sent to
        // trackNum; for example, type 1 becomes 210.
        int type = DialogUtils.getNoticeType(noticeConfig);
        // eventName stays null for any type outside 0 to 2, so the click event is then built with
        // no event name.
        String eventName = null;
        Logger.d(MiCommplatform.TAG, StringDecryptor.decryptString(new byte[]{}, 111) + noticeConfig);
        ReportData.startEvent();
        switch (type) {
            case 0:
                eventName = StringDecryptor.decryptString(new byte[]{}, 45);
                type = 200;
                break;
            case 1:
                eventName = StringDecoder.decryptString(new byte[]{}, 20);
                type = 210;
                break;
            case 2:
                eventName = StringDecoder.decryptString(new byte[]{}, 121);
                type = 220;
                break;
            // Unlike the other callbacks, a negative or unknown type here still sends a numeric
            // event, with num -1.
            default:
                type = -1;
                break;
        }
        OneTrackEventBean event = new OneTrackEventBean.Builder().curpageName(StringDecryptor.decryptString(new byte[]{}, 198)).curpageId(noticeConfig.getNoticeId()).curpageEventName(eventName).build();
        DataCollectFactory.getInstance().trackClick(event);
        // The numeric event always follows the click event, so each button click produces exactly
        // two events.
        DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(type).step(noticeConfig.getNoticeId()).build());
    }

    @Override
    public void onCheckChanged(NoticeConfig noticeConfig, boolean checked) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 204, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The checked and unchecked states log under different page and event names, and both use
        // the notice id as the page id.
        OneTrackEventBean event = checked ? new OneTrackEventBean.Builder().curpageName(StringDecoder.decryptString(new byte[]{}, 191)).curpageId(noticeConfig.getNoticeId()).curpageEventName(StringDecoder.decryptString(new byte[]{}, 70)).build() : new OneTrackEventBean.Builder().curpageName(StringDecoder.decryptString(new byte[]{}, 93)).curpageId(noticeConfig.getNoticeId()).curpageEventName(StringDecoder.decryptString(new byte[]{}, 164)).build();
        DataCollectFactory.getInstance().trackClick(event);
        int type = DialogUtils.getNoticeType(noticeConfig);
        // Negative types send only the click event. Types 0 to 2 map to 201, 211 and 221. Any
        // higher type leaves num at -1, which is still sent.
        if (type > -1) {
            int num = -1;
            switch (type) {
                case 0:
                    num = 201;
                    break;
                case 1:
                    num = 211;
                    break;
                case 2:
                    num = 221;
                    break;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).step(noticeConfig.getNoticeId()).build());
        }
    }

    @Override
    public void onNoticeShow(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 206, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        OneTrackEventBean event = new OneTrackEventBean.Builder().curpageName(StringDecryptor.decryptString(new byte[]{}, 138)).curpageId(noticeConfig.getNoticeId()).curpageEventName(StringDecryptor.decryptString(new byte[]{}, 212)).build();
        DataCollectFactory.getInstance().trackClick(event);
        // Show sends the single number 2020 for every type from 0 up, instead of one number per
        // type.
        if (DialogUtils.getNoticeType(noticeConfig) > -1) {
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(2020).step(noticeConfig.getNoticeId()).build());
        }
    }

    @Override
    public void onNoticeCancel(NoticeConfig noticeConfig, boolean checked) {
        if (PatchProxy.proxy(new Object[]{noticeConfig, new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 207, new Class[]{NoticeConfig.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // As in onCheckChanged, the checkbox state picks one of two page and event name pairs.
        OneTrackEventBean event = checked ? new OneTrackEventBean.Builder().curpageName(StringDecoder.decryptString(new byte[]{}, 157)).curpageId(noticeConfig.getNoticeId()).curpageEventName(StringDecryptor.decryptString(new byte[]{}, 95)).build() : new OneTrackEventBean.Builder().curpageName(StringDecryptor.decryptString(new byte[]{}, 151)).curpageId(noticeConfig.getNoticeId()).curpageEventName(StringDecoder.decryptString(new byte[]{}, 197)).build();
        DataCollectFactory.getInstance().trackClick(event);
        int type = DialogUtils.getNoticeType(noticeConfig);
        // Cancel numbers end in 2 (202, 212 and 222), beside 1 for checkbox changes and 0 for
        // button clicks; for example, cancelling a type 0 notice sends 202.
        if (type > -1) {
            int num = -1;
            switch (type) {
                case 0:
                    num = 202;
                    break;
                case 1:
                    num = 212;
                    break;
                case 2:
                    num = 222;
                    break;
            }
            DataCollectFactory.getInstance().trackNum(new OneTrackNumBean.Builder().num(num).step(noticeConfig.getNoticeId()).build());
        }
    }

    @Override
    public void onNoticeClose(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 208, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Close sends only a page-named click event, with no event name and no numeric event,
        // whatever the notice type.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecryptor.decryptString(new byte[]{}, 127)).curpageId(noticeConfig.getNoticeId()).build());
    }

    @Override
    public void onNoticeExpand(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 209, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Expand, like close, records just a page-named click event carrying the notice id.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decryptString(new byte[]{}, 251)).curpageId(noticeConfig.getNoticeId()).build());
    }

    @Override
    public void onNoticeDetailClick(NoticeConfig noticeConfig) {
        if (PatchProxy.proxy(new Object[]{noticeConfig}, this, changeQuickRedirect, false, 210, new Class[]{NoticeConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Detail click differs from expand only in the page name it logs.
        DataCollectFactory.getInstance().trackClick(new OneTrackEventBean.Builder().curpageName(StringDecoder.decryptString(new byte[]{}, 244)).curpageId(noticeConfig.getNoticeId()).build());
    }
}
