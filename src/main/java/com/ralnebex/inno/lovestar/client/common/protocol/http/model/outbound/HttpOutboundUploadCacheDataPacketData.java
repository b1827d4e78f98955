package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

/**
 * Immutable pair of result and query strings. Both are returned exactly as passed, null included.
 */
public final class HttpOutboundUploadCacheDataPacketData {

    private final String result;

    private final String query;

    public HttpOutboundUploadCacheDataPacketData(String result, String query) {
        this.result = result;
        this.query = query;
    }

    /**
     * Getter method for property <tt>query</tt>.
     *
     * @return property value of query
     */
    public String getQuery() {
        return query;
    }

    /**
     * Getter method for property <tt>result</tt>.
     *
     * @return property value of result
     */
    public String getResult() {
        return result;
    }
}
