/*
 * The game side of the SDK: it chains one callback setter per event on the LightSDK singleton,
 * then calls LightSDK.onCreate and init. The order matters because the init success callback
 * starts login, so the callbacks must be set before init can answer. EVENTS is static and shared
 * by every instance and test in the JVM. The tests read it by exact match, by prefix or through
 * toString. Each lifecycle method calls super first and then forwards the same activity to the
 * SDK.
 */
package com.dorvitro.lightsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorvitro.lightsdk.LightSDK;
import com.dorvitro.lightsdk.bean.UserLoginData;
import com.dorvitro.lightsdk.callback.ExitCallback;
import com.dorvitro.lightsdk.callback.InitCallback;
import com.dorvitro.lightsdk.callback.LoginCallback;
import com.dorvitro.lightsdk.callback.LogoutCallback;
import com.dorvitro.lightsdk.callback.PayCallback;
import com.dorvitro.lightsdk.callback.UploadCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: registers the SDK's callbacks, initialises it, logs in once init succeeds,
 * and forwards its lifecycle. Every callback it receives is logged and kept in {@link #EVENTS}.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Nothing here ever clears the list, so entries from earlier activities and tests stay in it,
     * and checks must look for specific strings.
     */
    public static final List<String> EVENTS = new ArrayList<String>();

    private void log(String event) {
        // Each event also goes to the log under the ExampleGame tag, so a run printed to stdout
        // shows the callback order.
        Log.i("ExampleGame", event);
        EVENTS.add(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("Example game");
        setContentView(view);
        final Activity activity = this;
        // Each setter returns the SDK instance, so the six registrations form one chain. They must
        // finish before init below, or an early init result would find no callback.
        LightSDK.getInstance().setInitCallback(new InitCallback() {
            public void onSuccess() {
                log("init:success");
                // Login is started only from init success, so it never runs before init has
                // completed. activity is captured as a final local for the anonymous class.
                LightSDK.getInstance().login(activity);
            }

            public void onFailed(String msg) {
                log("init:failed:" + msg);
            }
        }).setLoginCallback(new LoginCallback() {
            public void onSuccess(UserLoginData data) {
                // The "login:success:" prefix plus the user id is the exact string PayPlay and
                // ExampleStart wait for.
                log("login:success:" + data.getUserID());
            }

            public void onFailed(String msg) {
                log("login:failed:" + msg);
            }
        }).setLogoutCallback(new LogoutCallback() {
            public void onSuccess() {
                log("logout:success");
            }

            public void onFailed(String msg) {
                log("logout:failed:" + msg);
            }
        }).setPayCallback(new PayCallback() {
            public void onSuccess(String orderId, String message) {
                log("pay:success:" + orderId + ":" + message);
            }

            public void onFailed(String orderId, String error) {
                log("pay:failed:" + orderId + ":" + error);
            }
        }).setExitCallback(new ExitCallback() {
            public void onSuccess() {
                log("exit:success");
            }

            public void onFailed(String msg) {
                log("exit:failed:" + msg);
            }
        }).setUploadCallback(new UploadCallback() {
            public void onSuccess(String msg) {
                log("upload:success:" + msg);
            }

            public void onFailed(String msg) {
                log("upload:failed:" + msg);
            }
        });
        // LightSDK.onCreate comes before init, keeping the same order as the lifecycle forwarding
        // below.
        LightSDK.getInstance().onCreate(this);
        LightSDK.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forward runs after super, so the SDK sees the activity already in its new
        // state.
        LightSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LightSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LightSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LightSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LightSDK.getInstance().onDestroy(this);
    }
}
