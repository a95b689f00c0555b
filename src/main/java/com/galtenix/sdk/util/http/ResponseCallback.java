package com.galtenix.sdk.util.http;

/**
 * Result of HttpUtils.call, delivered on the main thread.
 */
public interface ResponseCallback {

    /**
     * The server answered 200; the body is in the response.
     */
    void onResponse(Response response);

    /**
     * Bad URL, connection failure or a non-200 answer.
     */
    void onFailed(Exception exception);
}
