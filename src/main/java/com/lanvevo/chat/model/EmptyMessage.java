/*
 * An LbMessage built by the no-argument superclass constructor that reports RoomType.UNKNOWN; the
 * unread-line view model wraps it as its placeholder.
 */
package com.lanvevo.chat.model;

import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

public class EmptyMessage extends LbMessage {
    public EmptyMessage() {
        super();
    }

    @Override
    public RoomType getRoomType() {
        return RoomType.UNKNOWN;
    }
}
