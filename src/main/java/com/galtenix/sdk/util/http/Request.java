/*
 * Holds one URL, given through withUrl and read by HttpUtils.call; the URL is not checked or
 * changed.
 */
package com.galtenix.sdk.util.http;

/**
 * A GET request for HttpUtils.call.
 */
public class Request {

    private final String mUrl;

    private Request(String url) {
        mUrl = url;
    }

    public static Request withUrl(String url) {
        return new Request(url);
    }

    public String getUrl() {
        return mUrl;
    }
}
