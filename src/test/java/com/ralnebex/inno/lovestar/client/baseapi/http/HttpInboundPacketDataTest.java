/*
 * Feeds raw reply text to JsonEntityParser.updateWithJson and checks the HttpCommonResultCode that
 * the reply's "status" string yields. The tests also check whether the operation counts as
 * successful and whether the server's "message" is kept as the tip text. Text that is not JSON
 * makes the parse throw JsonException.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.lovestar.client.core.json.JsonEntityParser;

import org.junit.Test;

/**
 * The reply's "status" as HTTP packets read it (JsonEntityParser.updateWithJson on the raw reply).
 */
public class HttpInboundPacketDataTest {

    /**
     * A new HttpInboundPacketData is filled for each reply, so no result carries over from one
     * case to the next.
     */
    private static HttpInboundPacketData reply(String json) throws JsonException {
        HttpInboundPacketData data = new HttpInboundPacketData();
        JsonEntityParser.updateWithJson(json, data);
        return data;
    }

    @Test
    public void okIsSuccess() throws JsonException {
        HttpInboundPacketData data = reply("{\"status\":\"OK\",\"message\":\"\",\"data\":{\"uid\":1}}");
        assertEquals(HttpCommonResultCode.SUCCESS, data.getResult());
        assertTrue(data.isOperationSuccessful());
    }

    @Test
    public void statusNamesMapToTheirCodes() throws JsonException {
        assertEquals(HttpCommonResultCode.TOKEN_ERROR, reply("{\"status\":\"UNAUTHENTICATED\"}").getResult());
        assertEquals(HttpCommonResultCode.INVALID_ARGUMENT, reply("{\"status\":\"INVALIDARGUMENT\"}").getResult());
        assertEquals(HttpCommonResultCode.INVALID_REFRESH_TOKEN, reply("{\"status\":\"FAILED_PRECONDITION\"}").getResult());
        // Not every status string has its own code: NOTFOUND gives plain FAILURE.
        assertEquals(HttpCommonResultCode.FAILURE, reply("{\"status\":\"NOTFOUND\"}").getResult());
    }

    @Test
    public void unknownOrMissingStatusIsFailureWithTheServersMessage() throws JsonException {
        // The match is case-sensitive: "ok" in lower case is not the OK status, so this reply
        // gives FAILURE, and its message still comes back from getTipMsg.
        HttpInboundPacketData data = reply("{\"status\":\"ok\",\"message\":\"code expired\"}");
        assertEquals(HttpCommonResultCode.FAILURE, data.getResult());
        assertFalse(data.isOperationSuccessful());
        assertEquals("code expired", data.getTipMsg());
        // A reply with no "status" key at all also gives FAILURE.
        assertEquals(HttpCommonResultCode.FAILURE, reply("{\"data\":{}}").getResult());
    }

    @Test(expected = JsonException.class)
    public void aReplyThatIsNotJsonThrows() throws JsonException {
        reply("<html><body>502 Bad Gateway</body></html>");
    }
}
