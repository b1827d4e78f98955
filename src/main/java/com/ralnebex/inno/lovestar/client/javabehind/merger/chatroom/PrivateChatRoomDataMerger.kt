/*
 * Wraps either server room data or server room settings in a source object whose into method
 * applies it to a PrivateChatRoom. The argument's type picks the overload, and nothing changes
 * until into is called.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerPrivateChatRoomData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.source.ServerPrivateChatRoomDataSource
import com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.source.ServerPrivateChatRoomSettingsDataSource

object PrivateChatRoomDataMerger {

    @JvmStatic
    fun merge(data: ServerPrivateChatRoomData): ServerPrivateChatRoomDataSource {
        return ServerPrivateChatRoomDataSource(data)
    }

    @JvmStatic
    fun merge(data: ServerPrivateChatRoomSettingsData): ServerPrivateChatRoomSettingsDataSource {
        return ServerPrivateChatRoomSettingsDataSource(data)
    }
}
