/*
 * call() hands each request to a shared thread pool, where the worker opens the connection through
 * HttpHandler.openGet and reads the whole body, then posts the outcome to the main thread. There
 * the callback gets onResponse with the body or onFailed with the exception.
 */
package com.galtenix.sdk.util.http;

import android.os.Handler;
import android.os.Looper;

import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.util.ConvertUtils;
import com.galtenix.sdk.util.LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP GET: the request runs on a background thread and the callback is called on
 * the main thread.
 */
public final class HttpUtils {

    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * wait for each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HttpUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void call(final Request request, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response = null;
                Exception exception = null;
                try {
                    // Any exception, from a bad URL to a non-200 code, is caught here and passed
                    // to onFailed instead of ending the worker.
                    response = get(request.getUrl());
                } catch (Exception e) {
                    LogUtils.d("HttpUtils#call fail " + request.getUrl() + " : " + e.getMessage());
                    exception = e;
                }
                final Response finalResponse = response;
                final Exception finalException = exception;
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is checked only here, so the request still runs and its
                        // result is dropped.
                        if (callback == null) return;
                        if (finalResponse != null) {
                            callback.onResponse(finalResponse);
                        } else {
                            callback.onFailed(finalException);
                        }
                    }
                });
            }
        });
    }

    private static Response get(String urlString) throws IOException {
        HttpURLConnection conn = HttpHandler.openGet(urlString);
        try {
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 204, fails with the
            // code in the message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("错误码：" + code);
            }
            byte[] body = ConvertUtils.inputStream2Bytes(conn.getInputStream());
            if (body == null) {
                throw new IOException("read body failed");
            }
            return new Response(body);
        } finally {
            // This runs after the body is fully read or on failure, so the connection is released
            // either way.
            conn.disconnect();
        }
    }
}
