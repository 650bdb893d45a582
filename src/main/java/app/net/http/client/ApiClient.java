/*
 * Builds OkHttp requests, either a GET with query parameters or a POST with a raw string body, and
 * enqueues them on one shared client. Each outcome goes to the caller's ApiCallback on an OkHttp
 * dispatcher thread: an HttpResponse holding the final URL for a 2xx answer, or null for a network
 * failure or any other status.
 */
package app.net.http.client;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Sends the app's HTTP requests off the main thread and hands each one's result to its callback: null when it fails. */
public class ApiClient {
    public interface ApiCallback {
        void onRequestFinish(HttpResponse response);
    }

    private final OkHttpClient client = new OkHttpClient();

    public void getAsync(String url, Map<String, String> params, ApiCallback callback, Object tag) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, before anything is
        // queued; null parameter maps add nothing.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()).tag(tag).build(), callback);
    }

    public void postAsync(String url, String body, ApiCallback callback, Object tag) {
        // With a null media type the string is sent as UTF-8 with no Content-Type header.
        send(new Request.Builder().url(url).tag(tag).post(RequestBody.create(body, null)).build(), callback);
    }

    private void send(Request request, final ApiCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onRequestFinish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so it is closed at once to free the connection; only the
                // status and the final request URL are used afterwards.
                response.close();
                callback.onRequestFinish(response.isSuccessful() ? new HttpResponse(response.request().url().toString()) : null);
            }
        });
    }
}
