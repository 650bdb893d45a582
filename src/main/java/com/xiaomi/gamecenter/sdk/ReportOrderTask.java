/*
 * Runnable that records a tracking count with number 10000 and then reports the given order
 * through ReqReportOrder, using the shared application and app info. Any Throwable from either
 * step is swallowed, so a failed report is neither logged nor passed back to the caller.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.milink.ReqReportOrder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import app.crypto.strings.StringDecoder;

public class ReportOrderTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiCommplatform platform;
    public final MiReportOrder order;

    public ReportOrderTask(MiCommplatform platform, MiReportOrder order) {
        this.platform = platform;
        this.order = order;
    }


    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 193, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // The tracking event is sent before the report, so it is recorded even when reporting
            // then fails.
            OneTrackNumBean bean = new OneTrackNumBean.Builder().num(10000).eventType(StringDecoder.decryptString(new byte[]{}, 88)).build();
            DataCollectFactory.getInstance().trackNum(bean);
            ReqReportOrder.report(MiCommplatform.sApplication, order, MiCommplatform.appInfo);
        } catch (Throwable t) {
        }
    }
}
