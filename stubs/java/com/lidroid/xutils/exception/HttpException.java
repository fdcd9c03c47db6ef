// Stand-in for the xUtils 2 HTTP client's failure type, which can't be had here: an IO error or a non-2xx answer.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
