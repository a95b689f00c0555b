/*
 * Checks HttpUtils.call against the test server. Every answer and every failure must reach its
 * callback on the main thread, and a downloaded response must write into a file whose folders do
 * not exist yet.
 */
package com.galtenix.sdk.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galtenix.sdk.TestHost;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    /**
     * Slot 0 holds the response or exception, and slot 1 holds the thread the callback ran on.
     */
    private final Object[] mResult = new Object[2];

    private Object get(String url) {
        // Cleared so that the wait below sees only this call's answer.
        mResult[0] = null;
        HttpUtils.call(Request.withUrl(url), new ResponseCallback() {
            public void onResponse(Response response) {
                answer(response);
            }

            public void onFailed(Exception exception) {
                answer(exception);
            }
        });
        assertTrue(TestHost.until(() -> mResult[0] != null, 10000));
        assertEquals(Looper.getMainLooper().getThread(), mResult[1]);
        return mResult[0];
    }

    private void answer(Object result) {
        // The thread is stored before the result, so by the time slot 0 is set, slot 1 already
        // matches it.
        mResult[1] = Thread.currentThread();
        mResult[0] = result;
    }

    /** Answers and failures both arrive on the main thread. */
    @Test
    public void getAnswersOnTheMainThread() throws Exception {
        TestHost.server();
        Response init = (Response) get(SDKGetUrlHelper.getInitConfigUrl());
        assertEquals("0", JsonUtils.getString(init.getString(), "ret"));
        // A port that was bound and then closed has no listener, so the call fails and its
        // exception is returned.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertTrue(get("http://localhost:" + closed.getLocalPort() + "/sdk/init") instanceof Exception);
    }

    @Test
    public void downloadFileMakesTheFolder() throws Exception {
        TestHost.server();
        Response image = (Response) get(SDKGetUrlHelper.getFloatImgUrl() + "float_ball.png");
        // The temp folder is new, so ystarsdk/float does not exist until downloadFile creates it.
        File file = new File(Files.createTempDirectory("dl").toFile(), "ystarsdk/float/float_ball.png");
        assertTrue(image.downloadFile(file));
        assertTrue(file.length() > 0);
    }
}
