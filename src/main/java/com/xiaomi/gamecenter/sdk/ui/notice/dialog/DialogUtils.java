package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** The notice's dialog type: 0, 1 or 2, or -1 for a type no dialog shows. */
public class DialogUtils {
    public static int getNoticeType(NoticeConfig config) {
        int type = config.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }
}
