package com.ralnebex.inno.client.common.json;

/**
 * Fills a JsonObject in a chain of calls. Booleans go in as the numbers 1 and 0, as Serializer
 * puts them and the getBoolean readers expect.
 */
public final class JsonBuilder {

    private final JsonObject jsonObject;

    public JsonBuilder() {
        this(JsonFactory.createJsonObject());
    }

    public JsonBuilder(final JsonObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonBuilder append(final String key, final Object value) {
        jsonObject.put(key, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
        return this;
    }

    public JsonBuilder appendIfNotNull(final String key, final Object value) {
        return value == null ? this : append(key, value);
    }

    public JsonBuilder appendIfNotEmpty(final String key, final String value) {
        return value == null || value.isEmpty() ? this : append(key, value);
    }

    public JsonBuilder appendIfTrue(final boolean condition, final String key, final Object value) {
        return condition ? append(key, value) : this;
    }

    /** Puts key = 1 when value is true, nothing otherwise. */
    public JsonBuilder appendIfTrue(final String key, final boolean value) {
        return appendIfTrue(value, key, true);
    }

    public JsonObject build() {
        return jsonObject;
    }
}
