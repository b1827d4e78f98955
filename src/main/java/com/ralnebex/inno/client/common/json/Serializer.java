/*
 * Static helpers that pass creation of JsonArray and JsonObject values to JsonFactory, with or
 * without text to parse, and put typed values into a JsonObject. Booleans are stored as the
 * numbers 1 and 0, not as JSON booleans.
 */
package com.ralnebex.inno.client.common.json;

@SuppressWarnings("NullableProblems")
public final class Serializer {

    protected Serializer() {
    }

    public static JsonArray createJsonArray(final String text) throws JsonException {
        return JsonFactory.createJsonArray(text);
    }

    public static void put(final JsonObject jObj, final String key, final boolean val) {
        jObj.put(key, val ? 1 : 0);
    }

    public static void put(final JsonObject jObj, final String key, final Boolean val) {
        // val is unboxed for the test, so it must be non-null; true stores 1 and false stores 0.
        jObj.put(key, val ? 1 : 0);
    }

    public static void put(final JsonObject jObj, final String key, final long val) {
        jObj.put(key, val);
    }

    public static void put(final JsonObject jObj, final String key, final int val) {
        jObj.put(key, val);
    }

    public static void put(final JsonObject jObj, final String key, final String val) {
        jObj.put(key, val);
    }

    public static void put(final JsonObject jObj, final String key, final JsonArray val) {
        jObj.put(key, val);
    }

    public static JsonArray createJsonArray() {
        return JsonFactory.createJsonArray();
    }

    public static JsonObject createJsonObject(final String text) throws JsonException {
        return JsonFactory.createJsonObject(text);
    }

    public static JsonObject createJsonObject() {
        return JsonFactory.createJsonObject();
    }

}
