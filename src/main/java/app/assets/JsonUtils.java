package app.assets;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.bootstrap.SdkManager;

/** JSON objects kept by name in the app's preferences, one value written at a time. */
public class JsonUtils {

    static SharedPreferences prefs() {
        return SdkManager.getInstance().getContext().getSharedPreferences("json_values", Context.MODE_PRIVATE);
    }

    /** Puts key = value into the object kept under name and keeps it. */
    public static void writeValue(String name, String key, String value) {
        try {
            JSONObject object = new JSONObject(prefs().getString(name, "{}"));
            object.put(key, value);
            prefs().edit().putString(name, object.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
