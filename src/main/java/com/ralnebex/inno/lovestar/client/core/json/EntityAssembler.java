/*
 * Thin static helpers over the common JSON library. One creates an empty JsonObject, and the
 * others put int, long or String values under a tag name into a caller-supplied object.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;

/**
 * Entity Assembler
 */
public final class EntityAssembler {

    private EntityAssembler() {
    }

    public static JsonObject createJSONObject() {
        return JsonFactory.createJsonObject();
    }

    /**
     * Each put helper changes param in place and returns nothing.
     */
    public static void putInt(String tagName, int v, JsonObject param) {
        param.put(tagName, v);
    }

    public static void putLong(String tagName, long value, JsonObject param) {
        param.put(tagName, value);
    }

    public static void putString(String tagName, String value, JsonObject param) {
        param.put(tagName, value);
    }
}
