// Stand-in for the GISM (UC/Alibaba ad) SDK: event builders, values only stored.
package com.gism.sdk;

import java.util.HashMap;
import java.util.Map;

public class GismEventBuilder {
    private final String mName;
    private final Map<String, Object> mValues = new HashMap<>();

    private GismEventBuilder(String name) {
        mName = name;
    }

    public static GismEventBuilder onRegisterEvent() { return new GismEventBuilder("register"); }
    public static GismEventBuilder onPayEvent() { return new GismEventBuilder("pay"); }
    public static GismEventBuilder onRoleEVent() { return new GismEventBuilder("role"); }
    public static GismEventBuilder onUpgradeEvent() { return new GismEventBuilder("upgrade"); }

    public GismEventBuilder isRegisterSuccess(boolean success) { mValues.put("registerSuccess", success); return this; }
    public GismEventBuilder registerType(String type) { mValues.put("registerType", type); return this; }
    public GismEventBuilder isPaySuccess(boolean success) { mValues.put("paySuccess", success); return this; }
    public GismEventBuilder payAmount(float amount) { mValues.put("payAmount", amount); return this; }
    public GismEventBuilder level(int level) { mValues.put("level", level); return this; }

    public Event build() {
        return new Event(mName, new HashMap<>(mValues));
    }

    public static class Event {
        private final String mName;
        private final Map<String, Object> mValues;

        private Event(String name, Map<String, Object> values) {
            mName = name;
            mValues = values;
        }
    }
}
