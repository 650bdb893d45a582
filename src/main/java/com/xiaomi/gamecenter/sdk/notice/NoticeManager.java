/*
 * Asks the server for the package's notices, queues each notice that has a dialog type onto the
 * main handler, and there shows it as an alert on MiAntiSDK's activity. Shows, button presses,
 * cancels and dismissals are all reported to one shared NoticeDialogListener. The request listener
 * hears onComplete once the notices are queued, before any of them is on screen.
 */
package com.xiaomi.gamecenter.sdk.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.NoticeTrackListener;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.dialog.DialogUtils;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeDialogListener;

import org.json.JSONArray;
import org.json.JSONObject;

/** Fetches the game's notices from the server and shows each one that has a dialog type on the screen in front. */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    /**
     * Built when the class loads, so MiCommplatform.getInstance() is called at that moment.
     */
    private final NoticeDialogListener dialogListener = new NoticeTrackListener(MiCommplatform.getInstance());

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void requestNotice(Context context, final RequestListener listener) {
        try {
            JSONObject body = new JSONObject();
            body.put("packageName", context.getPackageName());
            String answer = MessageFactory.post("/notice/list", body);
            // A null answer is reported as a failure and no notice is queued.
            if (answer == null) {
                listener.onFailure("no answer");
                return;
            }
            JSONArray notices = new JSONObject(answer).optJSONArray("notices");
            // A missing notices array ends the loop at once and still counts as complete.
            for (int i = 0; notices != null && i < notices.length(); i++) {
                final NoticeConfig config = new NoticeConfig(notices.getJSONObject(i));
                // A type of -1 means no dialog for that notice; when there is no main handler,
                // notices are skipped without a callback.
                if (DialogUtils.getNoticeType(config) > -1 && MiCommplatform.MainHandler != null) {
                    MiCommplatform.MainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            show(config);
                        }
                    });
                }
            }
            listener.onComplete();
        } catch (Exception e) {
            // A parse error after some notices were queued still reports failure, although those
            // queued notices will show.
            listener.onFailure(e.toString());
        }
    }

    private void show(final NoticeConfig config) {
        Activity activity = MiAntiSDK.getActivity();
        // If no activity is in front when the posted task runs, the notice is dropped and no
        // listener callback fires.
        if (activity == null) {
            return;
        }
        // Both buttons dismiss the AlertDialog after their handler runs, so onNoticeClose follows
        // onButtonClick or onNoticeCancel.
        new AlertDialog.Builder(activity)
                .setTitle(config.getTitle())
                .setMessage(config.getContent())
                .setPositiveButton(config.getButton(), (dialog, which) -> dialogListener.onButtonClick(config))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialogListener.onNoticeCancel(config, false))
                .setOnDismissListener(dialog -> dialogListener.onNoticeClose(config))
                .show();
        // Reported right after show() returns.
        dialogListener.onNoticeShow(config);
    }
}
