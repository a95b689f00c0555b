// Stand-in for the Hume (Ocean Engine) channel reader: the APK carries no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return null;
    }
}
