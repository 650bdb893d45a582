package app.sdk.core.common.net;

import app.net.http.client.ApiClient;

/** Hands out the app's one {@link ApiClient}. */
public class ApiClientProvider {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }
}
