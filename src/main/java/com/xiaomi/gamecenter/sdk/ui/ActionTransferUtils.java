/*
 * Each startAction stores its DataAction and callback under a fresh id, puts that id and the
 * action's bundle into the Intent, and starts the page on the UI thread. When the page calls
 * finishAction with the Intent it was opened with, the entry is taken out by id, and the answer's
 * code and values are written into the same DataAction before the callback gets it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Opens an SDK page for a request and hands the page's answer to the request's callback. */
public class ActionTransferUtils {
    public static final String EXTRA_ACTION_ID = "action_id";
    private static final Map<Integer, Pending> PENDING = new HashMap<>();
    private static int nextId;

    /** Told the page's answer, in the request's DataAction. */
    public interface ActionCallback {
        void onActionResult(ActionTransfor.DataAction action);
    }

    private static class Pending {
        final ActionTransfor.DataAction action;
        final ActionCallback callback;

        Pending(ActionTransfor.DataAction action, ActionCallback callback) {
            this.action = action;
            this.callback = callback;
        }
    }

    public static void startAction(final Activity activity, String classKey, ActionTransfor.DataAction action, ActionCallback callback, boolean newTask) {
        int id;
        synchronized (PENDING) {
            // Ids start at 1, so the default 0 that finishAction uses when the extra is missing
            // never matches an entry.
            id = ++nextId;
            PENDING.put(id, new Pending(action, callback));
        }
        final Intent intent = new Intent().setClassName(activity, classKey);
        intent.putExtra(EXTRA_ACTION_ID, id);
        intent.putExtras(action.bundle);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }

    /** The page answered the request it was opened with. */
    public static void finishAction(Intent request, int resultCode, Bundle result) {
        Pending pending;
        synchronized (PENDING) {
            // Because the entry is removed here, a second answer for the same id finds nothing and
            // is ignored.
            pending = PENDING.remove(request.getIntExtra(EXTRA_ACTION_ID, 0));
        }
        if (pending == null) {
            return;
        }
        pending.action.resultCode = resultCode;
        if (result != null) {
            // putAll overwrites any request value whose key the answer also uses.
            pending.action.bundle.putAll(result);
        }
        // Runs on whichever thread called finishAction.
        pending.callback.onActionResult(pending.action);
    }
}
