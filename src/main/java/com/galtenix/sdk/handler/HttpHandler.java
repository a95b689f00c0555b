/*
 * Runs HTTP GET requests on a Handler's looper thread and delivers each outcome to a callback on
 * the main thread. A message carries the request type in what, the URL under the "url" bundle key
 * and the callback in obj; httpGet reads the body and then posts the code and text to the main
 * thread. A static set, guarded by a static lock and shared by all instances, records pending
 * callbacks. httpGet adds the callback before connecting, disconnect removes it, and the
 * main-thread step invokes a callback only if it is still in the set, so calling disconnect before
 * delivery drops that result.
 */
package com.galtenix.sdk.handler;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.locks.ReentrantLock;

public class HttpHandler extends Handler {

    /**
     * HashSet membership follows the callback's equals and hashCode. One callback object used by
     * two overlapping requests therefore takes a single entry, and the first delivery removes it,
     * so the second result is dropped.
     */
    private static ReentrantLock s_lock = new ReentrantLock();
    private static HashSet<SDKUtils.HttpCallback> s_requestSet = new HashSet<SDKUtils.HttpCallback>();

    public HttpHandler(Looper looper) {
        super(looper);
    }

    /**
     * Only stops delivery of the result; the network request already running continues to
     * completion.
     */
    public static void disconnect(SDKUtils.HttpCallback callback) {
        s_lock.lock();
        s_requestSet.remove(callback);
        s_lock.unlock();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The bundle must hold "url", and obj must be an HttpCallback or null, or the cast throws
        // ClassCastException.
        this.httpGet(msg.what, msg.getData().getString("url"), (SDKUtils.HttpCallback) msg.obj);
    }

    /**
     * Opens a GET connection to the URL, with the request headers the platform reads (also used by
     * util.http.HttpUtils).
     */
    public static HttpURLConnection openGet(String urlString) throws IOException {
        // Only the connect timeout (5000 ms) is set here, so reads use the platform default. The
        // trace and user-tag query parameters are copied into headers when not blank and also stay
        // in the URL; for example, ?tf-trace-id=abc also sends the header tf-trace-id: abc.
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestMethod("GET");

        Uri uri = Uri.parse(urlString);
        String traceId = uri.getQueryParameter("tf-trace-id");
        String userTag = uri.getQueryParameter("tf-user-tag");
        if (!Utils.isSpace(traceId)){
            conn.setRequestProperty("tf-trace-id", traceId);
        }
        if (!Utils.isSpace(userTag)){
            conn.setRequestProperty("tf-user-tag", userTag);
        }
        return conn;
    }

    /**
     * get请求
     *
     * @param requestType 请求的类型 REQUEST_TYPE_
     * @param urlString   完整的url
     * @param callback    回调
     */
    public void httpGet(final int requestType, final String urlString, final SDKUtils.HttpCallback callback) {
        // Single-element arrays let the anonymous Runnable below read values assigned during the
        // request. A code of 0 means success and -1 means failure, and the result starts as an
        // empty string.
        final String[] result = {""};
        final int[] code = {0};
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        try {
            // 加入请求记录
            s_lock.lock();
            s_requestSet.add(callback);
            s_lock.unlock();
            conn = openGet(urlString);

            in = new InputStreamReader(conn.getInputStream());
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LogUtils.d("request net error 错误码：" + responseCode);
                result[0] = "错误码：" + responseCode;
                code[0] = -1;
            } else {
                // a failed read keeps the lines read so far and the success code
                try {
                    BufferedReader bufferedReader = new BufferedReader(in);
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // readLine strips line breaks, so a body of "a\nb" comes back as "ab".
                        result[0] = result[0] + line;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d("request connect fail " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Any failure while opening or connecting sets code -1, and the result keeps whatever
            // text it held before the failure.
            code[0] = -1;
            e.printStackTrace();
            LogUtils.d("request connect fail " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        // The lock is released before the callback runs, so the callback may call disconnect or
        // start a new request without the lock being held for its duration.
        SDKUtils.runMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    s_lock.lock();
                    if (s_requestSet.contains(callback)) {
                        s_requestSet.remove(callback);
                        s_lock.unlock();
                        callback.httpCallback(requestType, code[0], result[0]);
                    } else {
                        s_lock.unlock();
                    }
                }
            }
        });
    }
}
