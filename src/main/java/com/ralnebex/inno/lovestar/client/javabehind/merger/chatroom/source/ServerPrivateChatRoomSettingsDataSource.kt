/*
 * Applies server settings to a PrivateChatRoom in place and returns whether either of its two
 * fields changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.chatroom.source

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.room.PrivateChatRoom

class ServerPrivateChatRoomSettingsDataSource(private val data: ServerPrivateChatRoomSettingsData) {

    fun into(room: PrivateChatRoom): Boolean {
        var changed = false
        // Objects.equal compares without failing on null, and the server value is copied as is,
        // with no skip for null as in the room data source.
        if (!Objects.equal(room.enableNotificationTime, data.enableNotificationTime)) {
            room.enableNotificationTime = data.enableNotificationTime
            changed = true
        }
        // When the flag differs, the server value always replaces the room's.
        if (room.chatEnabled != data.isChatEnabled) {
            room.chatEnabled = data.isChatEnabled
            changed = true
        }
        return changed
    }
}
