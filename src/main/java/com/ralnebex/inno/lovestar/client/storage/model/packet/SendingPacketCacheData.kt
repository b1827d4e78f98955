/*
 * Base class for cached outgoing packets, holding only the send count each subclass passes up.
 */
package com.ralnebex.inno.lovestar.client.storage.model.packet

public open class SendingPacketCacheData(public val sendTimes: Int)
