package com.ralnebex.inno.client.common.json;

import java.util.Iterator;

/**
 * A JSON object. toString() gives its JSON text.
 */
public interface JsonObject {

    JsonArray getJsonArray(String key) throws JsonException;

    JsonObject getJsonObject(String key) throws JsonException;

    Iterator<String> keys();

    /**
     * Any value present is given as text (numbers, booleans, objects and arrays too).
     */
    String getString(String key) throws JsonException;

    boolean has(String key);

    boolean isNull();

    void put(String key, Object value);

    void remove(String key);
}
