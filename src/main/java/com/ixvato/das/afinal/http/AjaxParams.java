/*
 * Collects form fields in insertion order and encodes them on demand. FinalHttp calls
 * getParamString once per post.
 */
package com.ixvato.das.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a FinalHttp post. A null key or value is not sent.
 */
public class AjaxParams {
    /**
     * Insertion order is kept. Putting an existing key replaces its value but keeps the key's
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * The parameters as an application/x-www-form-urlencoded body (UTF-8).
     */
    public String getParamString() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder turns spaces into '+' and escapes reserved characters. For example, key
            // "a b" with value "x&y" gives "a+b=x%26y".
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
