package com.galtenix.sdk.util.other;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Tells an emulator from a device by this device's build properties. The first property whose
 * value contains a known emulator word decides; the result is kept for the getters.
 */
public class EmulatorDetect {

    /** Build property names (read by value(i)) and, at the same index, the words that mark an emulator. */
    private static final String[] TAGS = {"FINGERPRINT", "MODEL", "MANUFACTURER", "HARDWARE", "PRODUCT", "BRAND", "DEVICE"};
    private static final String[][] WORDS = {
            {"generic", "emulator", "vbox", "ttvm"},
            {"google_sdk", "emulator", "android sdk built for", "sdk_gphone", "droid4x"},
            {"genymotion"},
            {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86"},
            {"sdk", "vbox86p", "emulator", "simulator", "nox"},
            {"generic"},
            {"generic", "emulator"},
    };

    private static final EmulatorDetect INSTANCE = new EmulatorDetect();

    private boolean mDetected;
    private String mVM = "0";
    private String mVMName = "";
    private String mVMTag = "";

    private EmulatorDetect() {
    }

    public static EmulatorDetect getInstance() {
        return INSTANCE;
    }

    private static String value(int index) {
        switch (index) {
            case 0: return Build.FINGERPRINT;
            case 1: return Build.MODEL;
            case 2: return Build.MANUFACTURER;
            case 3: return Build.HARDWARE;
            case 4: return Build.PRODUCT;
            case 5: return Build.BRAND;
            default: return Build.DEVICE;
        }
    }

    public synchronized void detectVM(Context context) {
        mVM = "0";
        mVMName = "";
        mVMTag = "";
        for (int i = 0; i < TAGS.length && mVMTag.isEmpty(); i++) {
            String value = value(i);
            if (value == null) continue;
            String lower = value.toLowerCase(Locale.US);
            for (String word : WORDS[i]) {
                if (lower.contains(word)) {
                    mVM = "1";
                    mVMName = word;
                    mVMTag = TAGS[i] + "=" + value;
                    break;
                }
            }
        }
        mDetected = true;
    }

    private void ensureDetected() {
        if (!mDetected) detectVM(null);
    }

    /**
     * @return "1" on an emulator, "0" otherwise
     */
    public synchronized String getVM() {
        ensureDetected();
        return mVM;
    }

    /**
     * @return the emulator word that matched, or ""
     */
    public synchronized String getVMName() {
        ensureDetected();
        return mVMName;
    }

    /**
     * @return the build property that matched with its value (e.g. "HARDWARE=ranchu"), or ""
     */
    public synchronized String getVMTag() {
        ensureDetected();
        return mVMTag;
    }
}
