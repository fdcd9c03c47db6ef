// Stand-in for the xUtils 2 HTTP client's answer, which can't be had here: the body of a 2xx answer.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
