/*
 * Adapts org.json's JSONObject to the JsonObject interface and holds the converters it shares with
 * JsonArrayImpl. Values going in pass through toJson, which unwraps the wrappers, writes
 * NullJsonObject and NullJsonArray as empty containers, and wraps collections, maps and arrays.
 * Values coming out of JsonArrayImpl.get pass through fromJson. Parse and read errors surface as
 * JsonException, and a value put rejects surfaces as IllegalArgumentException.
 */
package com.ralnebex.inno.client.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JsonObject on org.json.
 */
public final class JsonObjectImpl implements JsonObject {

    /**
     * toJson reads this field directly when this object is put into another object or array.
     */
    final JSONObject json;

    public JsonObjectImpl() {
        this(new JSONObject());
    }

    public JsonObjectImpl(final String content) throws JsonException {
        try {
            json = new JSONObject(content);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    JsonObjectImpl(final JSONObject json) {
        this.json = json;
    }

    @Override
    public JsonArray getJsonArray(final String key) throws JsonException {
        try {
            return new JsonArrayImpl(json.getJSONArray(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public JsonObject getJsonObject(final String key) throws JsonException {
        try {
            return new JsonObjectImpl(json.getJSONObject(key));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public Iterator<String> keys() {
        return json.keys();
    }

    @Override
    public String getString(final String key) throws JsonException {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public boolean has(final String key) {
        return json.has(key);
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void put(final String key, final Object value) {
        try {
            json.put(key, toJson(value));
        } catch (JSONException e) {
            // JSONObject.put rejects a non-finite number with JSONException. It is rethrown
            // unchecked because the interface's put declares no exception.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public void remove(final String key) {
        json.remove(key);
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /** Our wrappers and collections as org.json values; anything else as it is. */
    static Object toJson(final Object value) {
        if (value instanceof JsonObjectImpl) {
            return ((JsonObjectImpl) value).json;
        } else if (value instanceof JsonArrayImpl) {
            return ((JsonArrayImpl) value).json;
        } else if (value instanceof NullJsonObject) {
            // The key is then present with {} rather than JSON null.
            return new JSONObject();
        } else if (value instanceof NullJsonArray) {
            return new JSONArray();
        } else if (value instanceof Collection || value instanceof Map
                || (value != null && value.getClass().isArray())) {
            // JSONObject.wrap turns a collection or Java array into a JSONArray and a map into a
            // JSONObject, wrapping nested values the same way.
            return JSONObject.wrap(value);
        }
        // Strings, numbers, booleans and null pass through. A null reaching JSONObject.put removes
        // the key.
        return value;
    }

    /** org.json objects and arrays as our wrappers. */
    static Object fromJson(final Object value) {
        if (value instanceof JSONObject) {
            return new JsonObjectImpl((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JsonArrayImpl((JSONArray) value);
        }
        // Scalars and JSONObject.NULL come back unchanged.
        return value;
    }
}
