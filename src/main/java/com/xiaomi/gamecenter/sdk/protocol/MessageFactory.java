package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import com.xiaomi.gamecenter.sdk.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts the glue's requests to the game-centre server as JSON and gives back the answer's text. */
public class MessageFactory {
    /** The game-centre server's address: a setting (tests point it at a server on this machine). */
    public static String serverUrl = "";
    private static final int TIMEOUT_MS = 10000;

    /** Posts the body to the path; null when the server can't be reached. */
    public static String post(String path, JSONObject body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
            }
            connection.disconnect();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            Logger.e(Logger.DEF_TAG, "request " + path + " failed: " + e);
            return null;
        }
    }

    /** Asks whether a reward waits for this game version; the answer's text, or null. */
    public static String queryReward(Context context, String appId, String packageName, int versionCode, String versionName) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("packageName", packageName);
            body.put("versionCode", versionCode);
            body.put("versionName", versionName);
        } catch (JSONException ignored) {
            // names are plain strings
        }
        return post("/reward/query", body);
    }
}
