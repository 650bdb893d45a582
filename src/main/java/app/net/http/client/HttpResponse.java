package app.net.http.client;

/** A finished request: the address that answered it, after any redirects. */
public class HttpResponse {
    public final String url;

    public HttpResponse(String url) {
        this.url = url;
    }
}
