package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;

/**
 * Json Entity Parser: the way back from JSONAssembler, filling a JSONEntityDesc from JSON text.
 */
public final class JsonEntityParser {

    private JsonEntityParser() {
    }

    public static void updateWithJson(String json, JSONEntityDesc entity) throws JsonException {
        try {
            entity.fromJson(JsonFactory.createJsonObject(json));
        } catch (JsonException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    /** A new T (by its no-argument constructor) filled from the JSON text. */
    public static <T extends JSONEntityDesc> T fromJson(String json, Class<T> clazz) throws JsonException {
        T entity;
        try {
            entity = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new JsonException(e);
        }
        updateWithJson(json, entity);
        return entity;
    }
}
