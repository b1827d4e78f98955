/*
 * Serializes an object that implements JSONEntityDesc by calling its toJson and turning the result
 * into a string.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonException;

/**
 * Json Assembler
 */
public final class JSONAssembler {

    private JSONAssembler() {
    }

    public static <T> String toJson(T obj) throws JsonException {
        // Any failure becomes a JsonException naming the object and the cause. That includes a
        // ClassCastException for a non-JSONEntityDesc object, or a NullPointerException for null.
        try {
            JSONEntityDesc jsonEntityDesc = (JSONEntityDesc) obj;
            return jsonEntityDesc.toJson().toString();
        } catch (Exception e) {
            throw new JsonException("[object to json]-error, object is " + obj + ", exception type is " + e.getClass().getName() + ", exception message is " + e.getMessage());
        }
    }
}
