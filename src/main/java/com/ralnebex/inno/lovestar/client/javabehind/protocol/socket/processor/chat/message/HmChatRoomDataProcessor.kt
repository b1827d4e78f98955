/*
 * Merges private chat room data from the socket into the locally stored rooms, and reacts when a
 * room belongs to the bound user. The ChangedChatRoomData overload saves the cursor, then passes
 * its room list, if any, to the list overload. The list overload stores rooms first, then the
 * bound user's portal background, then posts a membership event. Both bound-user steps look for
 * the room whose roomId equals MeAgent's bound user id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.MeEventBus
import com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.PrivateChatRoomDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.ChangedChatRoomData

internal class HmChatRoomDataProcessor {

    fun process(data: ChangedChatRoomData) {
        processChatRoomDataCursor(data)
        processPrivateChatRoomData(data)
    }

    fun process(dataList: List<ServerPrivateChatRoomData>) {
        storePrivateChatRoomData(dataList)
        processBoundUserData(dataList)
        processMembership(dataList)
    }

    /**
     * 处理绑定用户的附加信息（主页背景）
     */
    private fun processBoundUserData(dataList: List<ServerPrivateChatRoomData>) {
        // Nothing happens without a bound user or a matching room. Only the first matching room is
        // used, and a null portalBackground is stored as an empty string.
        MeAgent.getBoundUserId()?.let { boundUserId ->
            dataList.firstOrNull { data -> boundUserId == data.roomId }?.let { data ->
                UserRegistry.storePortalBackground(Me.get().userId, data.portalBackground ?: "")
            }
        }
    }

    private fun processChatRoomDataCursor(data: ChangedChatRoomData) {
        data.cursor?.let {
            UserRegistry.storeChatRoomDataCursor(Me.get().userId, it)
        }
    }

    private fun processMembership(dataList: List<ServerPrivateChatRoomData>) {
        MeAgent.getBoundUserId()?.toLong()?.let { boundUserId ->
            dataList.forEach { chatRoomData ->
                if (chatRoomData.roomId == boundUserId) {
                    // Every matching room is checked, not just the first. A null membershipType or
                    // UNKNOWN posts nothing, so only a known membership type raises the event.
                    chatRoomData.membershipType?.let { chatRoomMembershipType ->
                        when {
                            MembershipType.UNKNOWN != chatRoomMembershipType -> {
                                MeEventBus.postCurrentUserBecomeMemberEvent(chatRoomMembershipType)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    private fun processPrivateChatRoomData(data: ChangedChatRoomData) {
        data.privateChatRoomDataList?.let { list -> process(list) }
    }

    private fun storePrivateChatRoomData(dataList: List<ServerPrivateChatRoomData>) {
        dataList.forEach { data: ServerPrivateChatRoomData ->
            data.roomId.let { roomId ->
                val privateChatRoom: PrivateChatRoom = ChatAgent.getOrCreateChatRoom(roomId)
                // merge(data).into(room) applies the server data to the room and yields a Boolean.
                // The room is passed to storeChatRoom only when that Boolean is true, so data that
                // changes nothing causes no store call. getOrCreateChatRoom ensures a room object
                // exists even for a room id seen for the first time.
                PrivateChatRoomDataMerger.merge(data).into(privateChatRoom).takeIf { modified ->
                    modified
                }?.let {
                    ChatAgent.storeChatRoom(roomId, privateChatRoom)
                }
            }
        }
    }
}
