/*
 * A shared base for the media-chat inbound packets, so each subclass posts through eventManager
 * without naming a manager itself.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat.media

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MediaChatEventManager

abstract class AbstractSocketInboundMediaChatPacket : AbsSocketInboundPacket() {

    /**
     * Narrows the inherited type and returns the same MediaChatEventManager object on every read.
     */
    override val eventManager: MediaChatEventManager
        get() = MediaChatEventManager

}
