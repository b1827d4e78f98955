/*
 * Builds one JsonObject from sample reply text with JsonFactory and reads it through JsonParser
 * and the typed getter functions. The tests check the values those getters return, the fallbacks
 * for absent keys, and the null objects or empty arrays given for missing or mistyped nodes. Two
 * further tests check that truncated text throws JsonException and that empty text gives an empty
 * object that is not the null object.
 */
package com.ralnebex.inno.client.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonParserTest {

    /**
     * One value of each kind the tests read: a number, a numeric string, a fraction, 1 and 0, JSON
     * true, null, a nested object, and an array that mixes an object, a string and an array.
     */
    private static final String REPLY = "{\"uid\":1001,\"unk\":\"Ann\",\"md\":\"3\",\"rt\":1.5,\"ic\":1,\"nda\":0,"
            + "\"flag\":true,\"sig\":null,\"set\":{\"dn\":2},\"ich\":[{\"uid\":7},\"x\",[1,2]]}";

    @Test
    public void valuesAreReadAsTextAndParsedByTheTypedGetters() throws JsonException {
        JsonObject json = JsonFactory.createJsonObject(REPLY);

        // getString returns a number as its text, and returns a nested object as its serialized
        // JSON, as the "set" case below shows.
        assertEquals("1001", JsonParser.INSTANCE.getString(json, "uid"));
        assertEquals(1001L, JsonObject_LongKt.getLongOrNotSet(json, "uid"));
        assertEquals(3, JsonObject_IntegerKt.getIntegerOrNotSet(json, "md"));
        // "rt" holds 1.5, which is not whole, so getInteger returns null, while "md" above parses
        // from the string "3".
        assertNull(JsonObject_IntegerKt.getInteger(json, "rt"));
        assertEquals("{\"dn\":2}", JsonParser.INSTANCE.getString(json, "set"));
        // booleans come as 1 and 0; JSON true is not one
        assertEquals(Boolean.TRUE, JsonNodeGettersKt.getBoolean(json, "ic"));
        assertEquals(Boolean.FALSE, JsonNodeGettersKt.getBoolean(json, "nda"));
        assertNull(JsonNodeGettersKt.getBoolean(json, "flag"));
        // absent keys fall back
        assertEquals(-1L, JsonObject_LongKt.getLongOrNotSet(json, "absent"));
        assertEquals("", JsonParser.INSTANCE.getStringOrEmpty(json, "absent"));
        assertFalse(JsonNodeGettersKt.getBooleanOrFalse(json, "absent"));
    }

    @Test
    public void missingOrMistypedNodesGiveTheNullObjects() throws JsonException {
        JsonObject json = JsonFactory.createJsonObject(REPLY);

        JsonObject missing = JsonParser.INSTANCE.getJsonObject(json, "absent");
        assertTrue(missing.isNull());
        // The null object answers further lookups with null objects, so a chained read ends in ""
        // rather than throwing.
        assertEquals("", missing.getJsonObject("a").getString("b"));
        // Asking for an object where the value is a string, or for an array where the value is an
        // object, gives the null or empty form instead of an error.
        assertTrue(JsonParser.INSTANCE.getJsonObject(json, "unk").isNull());
        assertEquals(0, JsonParser.INSTANCE.getJsonArray(json, "set").length());

        JsonArray list = JsonParser.INSTANCE.getJsonArray(json, "ich");
        assertEquals(3, list.length());
        // Array elements are read by index with the same getters: element 0 is the object with uid
        // 7, and element 1 is a string.
        assertEquals(7L, JsonObject_LongKt.getLongOrNotSet(JsonParser.INSTANCE.getJsonObject(list, 0), "uid"));
        assertTrue(JsonParser.INSTANCE.getJsonObject(list, 1).isNull());
        assertEquals(2, JsonParser.INSTANCE.getJsonArray(list, 2).length());
        // Index 5 is past the end of the three-element array, and the result is an empty array,
        // not an exception.
        assertEquals(0, JsonParser.INSTANCE.getJsonArray(list, 5).length());
    }

    @Test(expected = JsonException.class)
    public void malformedTextThrows() throws JsonException {
        JsonFactory.createJsonObject("{\"uid\":");
    }

    @Test
    public void emptyTextIsAnEmptyObject() throws JsonException {
        JsonObject json = JsonFactory.createJsonObject("");
        assertFalse(json.isNull());
        assertFalse(json.keys().hasNext());
    }
}
