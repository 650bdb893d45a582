// Stand-in for the ad mediation SDK's tracking action (no registry serves the SDK): its content is the
// JSON of what the caller set, with the app's package.
package com.xiaomi.ad.mediation.internal.track;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

public class BaseAction {
    public final JSONObject mContent;

    BaseAction(JSONObject content) {
        mContent = content;
    }

    public static class Builder {
        private final HashMap<String, String> content = new HashMap<>();

        public Builder(Context context) {
            content.put("packageName", context.getPackageName());
        }

        public Builder action(String action) {
            content.put("action", action);
            return this;
        }

        public Builder tagId(String tagId) {
            content.put("tagId", tagId);
            return this;
        }

        public Builder triggerId(String triggerId) {
            content.put("triggerId", triggerId);
            return this;
        }

        public BaseAction build() {
            return new BaseAction(new JSONObject(content));
        }
    }
}
