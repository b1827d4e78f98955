/*
 * Checks JsonBuilder by printing what it builds with toString, parsing that text back through
 * JsonFactory and reading each field. A second test checks that an object placed in a built
 * message is held by reference.
 */
package com.ralnebex.inno.client.common.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonBuilderTest {

    @Test
    public void builtObjectGoesOutAsTextAndReadsBack() throws JsonException {
        JsonArray ids = Serializer.createJsonArray();
        ids.put(new JsonBuilder().append("id", 5L).build());
        // Three of these appends add nothing: a null referuuid, an empty cd and an imei guarded by
        // false; appendIfTrue with only a key and true adds invis.
        JsonObject built = new JsonBuilder()
                .append("msuid", 1001L)
                .append("t", "hi \"you\"")
                .append("dntcnt", true)
                .append("alt", false)
                .appendIfNotNull("referuuid", null)
                .appendIfNotEmpty("cd", "")
                .appendIfTrue(false, "imei", "x")
                .appendIfTrue("invis", true)
                .append("ids", ids)
                .build();

        JsonObject read = JsonFactory.createJsonObject(built.toString());

        assertEquals(1001L, JsonObject_LongKt.getLongOrNotSet(read, "msuid"));
        assertEquals("hi \"you\"", JsonParser.INSTANCE.getString(read, "t"));
        // Reading the two booleans as strings gives "1" for true and "0" for false.
        assertEquals("1", JsonParser.INSTANCE.getString(read, "dntcnt"));
        assertEquals("0", JsonParser.INSTANCE.getString(read, "alt"));
        assertTrue(JsonNodeGettersKt.getBooleanOrFalse(read, "invis"));
        assertFalse(read.has("referuuid"));
        assertFalse(read.has("cd"));
        assertFalse(read.has("imei"));
        JsonArray readIds = JsonParser.INSTANCE.getJsonArray(read, "ids");
        assertEquals(1, readIds.length());
        assertEquals(5L, JsonObject_LongKt.getLongOrNotSet(JsonParser.INSTANCE.getJsonObject(readIds, 0), "id"));
    }

    @Test
    public void aNestedObjectPutBeforeItIsFilledCarriesItsLaterValues() throws JsonException {
        JsonObject body = JsonFactory.createJsonObject();
        JsonObject message = new JsonBuilder().append("TM", body).build();
        // the socket filters add fields to the body after the packet put it in the message
        JsonParser.INSTANCE.getJsonObject(message, "TM").put("ver", "1.0");

        // The ver field put after build appears in the text, so the message holds body itself
        // rather than a copy.
        assertEquals("{\"TM\":{\"ver\":\"1.0\"}}", message.toString());
    }
}
