/*
 * Pins down how JsonUtils' getters and Utils.isSpace behave on sample input.
 */
package com.galtenix.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** Absent, null or unreadable fields give the defaults; nested objects are read by passing their text back in. */
    @Test
    public void jsonReadsAbsentKeysAsDefaults() {
        // Every value under data is a string, so the getters have to convert "45" to 45 and "true"
        // to true.
        String json = "{\"ret\":0,\"msg\":null,\"data\":{\"open\":\"1\",\"size\":\"45\",\"on\":\"true\",\"list\":[1,4]}}";
        // The nested object comes back as text and is read by passing that text back in.
        String data = JsonUtils.getString(json, "data");
        assertEquals("0", JsonUtils.getString(json, "ret"));
        // A JSON null reads as an empty string.
        assertEquals("", JsonUtils.getString(json, "msg"));
        assertEquals("def", JsonUtils.getString(json, "absent", "def"));
        assertEquals("1", JsonUtils.getString(data, "open"));
        assertEquals(45, JsonUtils.getInt(data, "size"));
        assertEquals(35, JsonUtils.getInt(data, "absent", 35));
        assertTrue(JsonUtils.getBoolean(data, "on"));
        assertTrue(JsonUtils.getBoolean(data, "absent", true));
        assertEquals(2, JsonUtils.getJSONArray(data, "list", null).length());
        assertNull(JsonUtils.getJSONArray(data, "absent", null));
        // Input that is not JSON, or is null, gives the default instead of throwing.
        assertEquals("", JsonUtils.getString("not json", "ret"));
        assertEquals(0, JsonUtils.getInt(null, "ret"));
    }

    @Test
    public void isSpaceIsTrueOnlyForNullOrBlank() {
        assertTrue(Utils.isSpace(null));
        assertTrue(Utils.isSpace(""));
        // Any whitespace counts as blank, and any other character makes the result false.
        assertTrue(Utils.isSpace(" \t\n"));
        assertFalse(Utils.isSpace(" a "));
    }
}
