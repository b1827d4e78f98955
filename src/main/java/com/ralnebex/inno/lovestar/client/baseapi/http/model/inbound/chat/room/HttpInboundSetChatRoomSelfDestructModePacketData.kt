/*
 * Inbound packet whose only own field is the outbound request it answers, so handlers read the
 * room id and enabled flag from it.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.chat.room

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room.HttpOutboundSetChatRoomSelfDestructModePacketData

class HttpInboundSetChatRoomSelfDestructModePacketData(val outboundData: HttpOutboundSetChatRoomSelfDestructModePacketData) : HttpInboundPacketData()
