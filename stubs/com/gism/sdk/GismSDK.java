// Stand-in for the GISM (UC/Alibaba ad) SDK: accepts the calls, sends nothing.
package com.gism.sdk;

public class GismSDK {
    public static void init(GismConfig config) {
    }

    public static void onLaunchApp() {
    }

    public static void onEvent(GismEventBuilder.Event event) {
    }

    public static void onExitApp() {
    }
}
