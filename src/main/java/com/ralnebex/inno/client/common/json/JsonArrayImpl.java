/*
 * Adapts an org.json JSONArray to the JsonArray interface. Parse and read errors become
 * JsonException. Nested org.json values read out come back wrapped, and values put in are
 * unwrapped first through JsonObjectImpl's converters.
 */
package com.ralnebex.inno.client.common.json;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JsonArray on org.json.
 */
public final class JsonArrayImpl implements JsonArray {

    /**
     * JsonObjectImpl.toJson reads this field directly to place the array inside a parent.
     */
    final JSONArray json;

    public JsonArrayImpl() {
        this(new JSONArray());
    }

    public JsonArrayImpl(final String content) throws JsonException {
        try {
            json = new JSONArray(content);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonArrayImpl(final JSONArray json) {
        this.json = json;
    }

    @Override
    public int length() {
        return json.length();
    }

    @Override
    public Object get(final int index) throws JsonException {
        try {
            return JsonObjectImpl.fromJson(json.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public JsonObject getJsonObject(final int index) throws JsonException {
        try {
            // An index out of range or an element that is not an object throws JsonException.
            return new JsonObjectImpl(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public void put(final Object value) {
        json.put(JsonObjectImpl.toJson(value));
    }

    @Override
    public boolean isNull() {
        // Always false for this class, even for an empty array.
        return false;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
