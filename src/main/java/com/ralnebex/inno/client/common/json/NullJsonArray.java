/*
 * A shared empty JsonArray: length is 0, get throws for any index since the range [0..0) is empty,
 * put drops the value and isNull reports true. getJsonObject returns the NullJsonObject singleton
 * rather than throwing, so chained lookups still yield an object.
 */
package com.ralnebex.inno.client.common.json;

/**
 * The empty array given where the data holds none, as NullJsonObject is for objects.
 */
public final class NullJsonArray implements JsonArray {

    private static final NullJsonArray INSTANCE = new NullJsonArray();

    private NullJsonArray() {
    }

    public static NullJsonArray singleton() {
        return INSTANCE;
    }

    @Override
    public int length() {
        return 0;
    }

    @Override
    public Object get(final int index) throws JsonException {
        throw new JsonException("Index " + index + " out of range [0..0)");
    }

    @Override
    public JsonObject getJsonObject(final int index) {
        return NullJsonObject.singleton();
    }

    @Override
    public void put(final Object value) {
        //do nothing
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public String toString() {
        return "[]";
    }
}
