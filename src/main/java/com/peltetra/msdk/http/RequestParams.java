/*
 * Collects request fields as strings, kept in insertion order, with null text turned into an empty
 * string and numbers into decimal text. encode() builds the form body from the map, and toString()
 * builds a readable dump for logs. Both walk the same map, so they list fields in the same order.
 */
package com.peltetra.msdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of one SDK request, in the order they were put.
 */
public class RequestParams {
    private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // Null is stored as an empty string, so encode never hands null to URLEncoder. Putting an
        // existing key replaces its value but keeps its first position in the order.
        urlParams.put(key, value == null ? "" : value);
    }

    public void put(String key, int value) {
        urlParams.put(key, String.valueOf(value));
    }

    public void putAll(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Goes through put, so null values in the given map also become empty strings.
            put(entry.getKey(), entry.getValue());
        }
    }

    public Map<String, String> getUrlParams() {
        // Returns the live map, not a copy, so changes made through it show up in encode.
        return urlParams;
    }

    public String getUrlParam(String key) {
        return urlParams.get(key);
    }

    /**
     * The params as an application/x-www-form-urlencoded body.
     */
    public String encode() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                // The separator goes before every field but the first, so {a=1, b=x y} encodes as
                // a=1&b=x+y.
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        return builder.toString();
    }
}
