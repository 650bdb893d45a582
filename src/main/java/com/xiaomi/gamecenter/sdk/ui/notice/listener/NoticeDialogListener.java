/*
 * Callbacks for what the player does with a notice dialog: show, button click, check change,
 * cancel, close, expand and detail click, each given the NoticeConfig of that notice.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Hears what the player does with a notice dialog. */
public interface NoticeDialogListener {
    void onButtonClick(NoticeConfig config);

    void onCheckChanged(NoticeConfig config, boolean checked);

    void onNoticeShow(NoticeConfig config);

    void onNoticeCancel(NoticeConfig config, boolean checked);

    void onNoticeClose(NoticeConfig config);

    void onNoticeExpand(NoticeConfig config);

    void onNoticeDetailClick(NoticeConfig config);
}
