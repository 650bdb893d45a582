package app.idcard.util;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Sends the real-name password recovery to its server and hands back the server's answer.
public class RealNameApi {
    // The recovery server's address: a setting, set by whoever starts the app (tests point it at a local server)
    public static String serverUrl = "";
    private static RealNameApi sInstance;
    private final OkHttpClient client = new OkHttpClient();

    public interface ResultCallback {
        void onResult(int code, String msg, int age);
    }

    public static synchronized RealNameApi instance() {
        if (sInstance == null) {
            sInstance = new RealNameApi();
        }
        return sInstance;
    }

    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }

    // Answers on a worker thread: code 0 is success; a failed request or an unreadable answer gives -1
    public void verify(String name, String password, String idCard, final ResultCallback callback) {
        Request request;
        try {
            request = new Request.Builder().url(serverUrl).post(new FormBody.Builder()
                    .add("name", name).add("password", password).add("idcard", idCard).build()).build();
        } catch (IllegalArgumentException e) {
            callback.onResult(-1, e.getMessage(), 0);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResult(-1, e.getMessage(), 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    callback.onResult(json.optInt("code", -1), json.optString("msg"), json.optInt("age"));
                } catch (JSONException e) {
                    callback.onResult(-1, e.getMessage(), 0);
                } finally {
                    response.close();
                }
            }
        });
    }
}
