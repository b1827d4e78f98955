/*
 * Tracks which private chat room the current user is in and tells the server through socket
 * packets. The status, room id and room type are kept in LbClientSettings. Entering records that
 * state first and then sends an enter packet; it is skipped when the state already shows this same
 * private room, unless it is forced. Quitting sends a quit packet, sets the status back to online,
 * and lets ChatConvoCache update the room's last message when self-destruct mode is enabled.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundEnterChatRoomPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.room.SocketOutboundQuitChatRoomPacketData
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ChatConvoCache
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.type.UserStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.room.SocketOutboundEnterPrivateChatRoomPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.chat.room.SocketOutboundQuitPrivateChatRoomPacket

object EnterQuitRoomAgent : AbstractAgent() {

    /**
     * No-op when the recorded state already shows this private room, so calling it again does not
     * send a duplicate enter packet.
     */
    fun enterPrivateChatRoom(roomId: Long) {
        enterPrivateChatRoom(roomId, false)
    }

    /**
     * Rewrites the state and sends the enter packet even when the recorded state already matches
     * this room.
     */
    fun forceEnterPrivateChatRoom(roomId: Long) {
        enterPrivateChatRoom(roomId, true)
    }

    /**
     * There is no check that the user was in roomId, so any call resets the status to online. Room
     * id and type are left as they are; the status change alone makes isCurrentUserInChatRoom
     * return false.
     */
    fun quitPrivateChatRoom(roomId: Long) {
        sendQuitPrivateChatRoomRequest(roomId)
        LbClientSettings.setCurrentUserStatusAsOnline()
        ChatConvoCache.updateLastMessageFromCacheIfSelfDestructModeEnabled(roomId)
    }

    private fun enterPrivateChatRoom(roomId: Long, force: Boolean) {
        // Example: with the state showing IN_ROOM, PRIVATE_CHAT and room 5, entering 5 does
        // nothing, while entering 6 records 6 and sends its packet.
        if (force || !isCurrentUserInPrivateChatRoom(roomId)) {
            setCurrentUserInPrivateChatRoom(roomId)
            sendEnterPrivateChatRoomRequest(roomId)
        }
    }

    private fun isCurrentUserInChatRoom(type: RoomType, id: Long): Boolean {
        // All three must match. A stale room id alone cannot count as being in a room, because
        // quitting changes only the status.
        return UserStatus.IN_ROOM == LbClientSettings.getCurrentMobileUserStatus()
                && LbClientSettings.getCurrentRoomType() == type
                && LbClientSettings.getCurrentRoom() == id
    }

    private fun isCurrentUserInPrivateChatRoom(roomId: Long): Boolean {
        return isCurrentUserInChatRoom(RoomType.PRIVATE_CHAT, roomId)
    }

    private fun sendEnterPrivateChatRoomRequest(roomId: Long) {
        val data = SocketOutboundEnterChatRoomPacketData(myUserId,
                RoomType.PRIVATE_CHAT, roomId)
        sendSocketOutboundPacket(SocketOutboundEnterPrivateChatRoomPacket(data))
    }

    private fun sendQuitPrivateChatRoomRequest(roomId: Long) {
        val data = SocketOutboundQuitChatRoomPacketData(myUserId, roomId)
        sendSocketOutboundPacket(SocketOutboundQuitPrivateChatRoomPacket(data))
    }

    /**
     * Both the enter and quit packets go through this one send path on the connection returned by
     * Connection.get().
     */
    private fun sendSocketOutboundPacket(packet: AbstractSocketOutboundPacket) {
        Connection.get().send(packet)
    }

    private fun setCurrentUserInChatRoom(roomType: RoomType, roomId: Long) {
        // The status, room id and type are written one after another with no lock, so a reader in
        // between could see the new status paired with the old room.
        LbClientSettings.setCurrentMobileUserStatus(UserStatus.IN_ROOM)
        LbClientSettings.setCurrentRoom(roomId)
        LbClientSettings.setCurrentRoomType(roomType)
    }

    private fun setCurrentUserInPrivateChatRoom(roomId: Long) {
        setCurrentUserInChatRoom(RoomType.PRIVATE_CHAT, roomId)
    }
}
