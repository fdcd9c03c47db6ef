// Stand-in for the xUtils 2 HTTP client's request parameters, which can't be had here: name/value pairs sent as a UTF-8 form.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> params = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    /** application/x-www-form-urlencoded, UTF-8; a null value sends the name alone. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8"));
                if (p[1] != null) sb.append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }
}
