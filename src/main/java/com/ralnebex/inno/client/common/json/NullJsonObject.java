/*
 * Null-object JsonObject shared through one instance, so code can walk absent server data without
 * null checks. Nested lookups return the null array or this same object, getString gives an empty
 * string, has is false and isNull is true, and put and remove discard their input.
 */
package com.ralnebex.inno.client.common.json;

import java.util.Collections;
import java.util.Iterator;

/**
 * 在客户端没有服务端json数据时使用,避免判空
 */
public final class NullJsonObject implements JsonObject {
    private static final NullJsonObject INSTANCE = new NullJsonObject();

    private NullJsonObject() {
    }

    public static NullJsonObject singleton() {
        return INSTANCE;
    }

    @Override
    public JsonArray getJsonArray(final String key) {
        return NullJsonArray.singleton();
    }

    @Override
    public JsonObject getJsonObject(final String key) {
        return NullJsonObject.singleton();
    }

    @Override
    public Iterator<String> keys() {
        return Collections.emptyIterator();
    }

    @Override
    public String getString(final String key) {
        return "";
    }

    @Override
    public boolean has(final String key) {
        return false;
    }

    @Override
    public boolean isNull() {
        return true;
    }

    @Override
    public void put(final String key, final Object value) {
        //do nothing
    }

    @Override
    public void remove(final String key) {
        //do nothing
    }
}
