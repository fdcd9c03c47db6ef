// Stand-in for the xUtils 2 HTTP client's request methods, which can't be had here.
package com.lidroid.xutils.http.client;

public final class HttpRequest {
    private HttpRequest() {
    }

    public enum HttpMethod { GET, POST }
}
