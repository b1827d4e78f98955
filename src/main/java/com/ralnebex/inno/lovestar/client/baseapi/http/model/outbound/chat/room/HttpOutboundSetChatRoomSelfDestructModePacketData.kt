/*
 * Request data naming the chat room and whether self-destruct mode should be on.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.outbound.chat.room

class HttpOutboundSetChatRoomSelfDestructModePacketData(val roomId: Long, val isEnabled: Boolean)
