/*
 * Contract for entities that fill themselves from a JsonObject and convert back into one.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.client.common.json.JsonObject;

/**
 * Json Entity Description
 */
public interface JSONEntityDesc {

    void fromJson(JsonObject param) throws Exception;

    JsonObject toJson() throws Exception;
}
