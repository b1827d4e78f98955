/*
 * Receives a request's HttpInboundPacketData through its single execute method.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http;

@SuppressWarnings("NullableProblems")
public interface HttpCallback {

    void execute(final HttpInboundPacketData httpInboundData);
}
