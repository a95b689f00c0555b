package com.galtenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galtenix.stubserver.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for tests and the example start: the platform server stand-in, the main looper
 * (with the background HTTP threads answering into it), the activities the program starts, and
 * pictures of what is on screen.
 */
public final class TestHost {
    private static PlatformServer sServer;

    private TestHost() {
    }

    /** Starts the stand-in once on a free port and points the SDK at it. */
    public static PlatformServer server() {
        if (sServer == null) {
            sServer = PlatformServer.start(0);
            System.setProperty("galtenix.server.url", sServer.baseUrl());
        }
        return sServer;
    }

    /** Runs the main looper, clock included, until the condition holds or the time is out. */
    public static boolean until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Lets background answers arrive for the given real time. */
    public static void settle(long ms) {
        until(() -> false, ms);
    }

    /** Creates, starts and resumes the next activity the program started, and gives its window the focus. */
    public static Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** The dialog shown last, if it still shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Finds a view by its resource name. */
    public static <T extends View> T view(View root, String name) {
        return root.findViewById(com.galtenix.sdk.util.ResourceUtils.getIdByName(name));
    }

    public static <T extends View> T view(Activity activity, String name) {
        return view(activity.getWindow().getDecorView(), name);
    }

    /** Writes a PNG of the view under target/screens (drawn in native graphics mode). */
    public static File picture(View root, String name) {
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
