// Stand-in for the xUtils 2 HTTP client, which can't be had here: a form POST (or GET) over HttpURLConnection on a worker thread, answered on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private static final int TIMEOUT_MS = 15000;

    /** The body is read as a UTF-8 String, so T is String for every caller. */
    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    body = fetch(method, url, params == null ? "" : params.encode());
                } catch (HttpException e) {
                    error = e;
                } catch (IOException | RuntimeException e) {
                    error = new HttpException(String.valueOf(e), e);
                }
                final String result = body;
                final HttpException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) return;
                        if (failure == null) callBack.onSuccess(new ResponseInfo<T>((T) result));
                        else callBack.onFailure(failure, failure.getMessage());
                    }
                });
            }
        }, "xutils-http").start();
    }

    private static String fetch(HttpRequest.HttpMethod method, String url, String form) throws IOException, HttpException {
        boolean post = method == HttpRequest.HttpMethod.POST;
        if (!post && !form.isEmpty()) url += (url.indexOf('?') < 0 ? "?" : "&") + form;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setRequestMethod(method.name());
            if (post) {
                byte[] bytes = form.getBytes("UTF-8");
                c.setDoOutput(true);
                c.setFixedLengthStreamingMode(bytes.length);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = c.getResponseCode();
            if (code < 200 || code > 299) throw new HttpException("HTTP " + code + " " + c.getResponseMessage(), null);
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
