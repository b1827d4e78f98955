package com.ralnebex.inno.client.common.json;

/**
 * A JSON array. toString() gives its JSON text.
 */
public interface JsonArray {

    int length();

    /**
     * The element at index: String, Integer, Long, Double, Boolean, JsonObject or JsonArray.
     */
    Object get(int index) throws JsonException;

    JsonObject getJsonObject(int index) throws JsonException;

    void put(Object value);

    boolean isNull();
}
