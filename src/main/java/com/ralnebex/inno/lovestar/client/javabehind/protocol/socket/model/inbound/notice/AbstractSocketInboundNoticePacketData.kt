/*
 * Base for inbound notice payloads: passes the cursor to CursorContainerImpl and makes each
 * subclass report its Notice.Type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.notice

import com.ralnebex.inno.client.common.base.model.CursorContainerImpl
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice

abstract class AbstractSocketInboundNoticePacketData protected constructor(cursor: Long) :
    CursorContainerImpl(cursor) {

    abstract val type: Notice.Type
}
