/*
 * Each getter parses the whole text again through opt, then converts the value it finds to the
 * requested type, falling back to the caller's default.
 */
package com.galtenix.sdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads one field of a JSON object text. A missing or null field, or text that is not a JSON
 * object, gives the default; nothing is thrown to the caller. A nested object or array comes back
 * from getString as its JSON text, so it can be passed in again.
 */
public final class JsonUtils {

    private JsonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns the raw value, or null for blank text, a null name, a missing or JSON-null field, or
     * a parse failure; a failure is logged.
     */
    private static Object opt(final String json, final String name) {
        if (Utils.isSpace(json) || name == null) return null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true both for a missing name and for an explicit null, so both give null.
            return jsonObject.isNull(name) ? null : jsonObject.get(name);
        } catch (Exception e) {
            LogUtils.e("JsonUtils#" + name + ": " + e.getMessage());
            return null;
        }
    }

    public static String getString(final String json, final String name) {
        return getString(json, name, "");
    }

    public static String getString(final String json, final String name, final String defaultValue) {
        Object value = opt(json, name);
        // Numbers and booleans come back as text; for example, 5 gives "5".
        return value == null ? defaultValue : value.toString();
    }

    public static int getInt(final String json, final String name) {
        return getInt(json, name, 0);
    }

    public static int getInt(final String json, final String name, final int defaultValue) {
        Object value = opt(json, name);
        // intValue truncates: 3.9 gives 3, and a long beyond int range keeps only its low 32 bits.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) {
            try {
                // Numeric text is accepted, so " 42.7 " gives 42; any other text falls through to
                // the default.
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(final String json, final String name) {
        return getBoolean(json, name, false);
    }

    public static boolean getBoolean(final String json, final String name, final boolean defaultValue) {
        Object value = opt(json, name);
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) {
            // Only "true" or "false", in any case, convert; numbers such as 1 give the default.
            if ("true".equalsIgnoreCase((String) value)) return true;
            if ("false".equalsIgnoreCase((String) value)) return false;
        }
        return defaultValue;
    }

    public static JSONArray getJSONArray(final String json, final String name, final JSONArray defaultValue) {
        Object value = opt(json, name);
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof String) {
            try {
                // A field holding array text, such as "[1,2]", is parsed into an array.
                return new JSONArray((String) value);
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }
}
