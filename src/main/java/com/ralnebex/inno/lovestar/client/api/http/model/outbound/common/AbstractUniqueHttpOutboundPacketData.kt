/*
 * Base for outbound payloads that carry a uuid string, which subclasses must pass through the
 * protected constructor.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.common

abstract class AbstractUniqueHttpOutboundPacketData protected constructor(
    val uuid: String,
)
