/*
 * Lets subclasses write a notice-message cursor into the data node of an outbound packet.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer

/**
 * 获取服务变化数据网络出站包数据序列化器抽象。
 */
abstract class AbsSocketOutboundGetChangedDataPacketDataSerializer {

    /**
     * 写入获取通知消息游标。
     *
     * @param dataNode 工具类所需要的目标JSON对象。
     * @param cursor 工具类所需要的源。
     */
    protected fun writeNoticeCursor(dataNode: JsonObject, cursor: Long) {
        val cursorNode = Serializer.createJsonObject()
        // A cursor of 0 or less leaves the node empty. For example, 42 gives {"cs":42}, while 0
        // gives {}.
        if (0L < cursor) {
            cursorNode.put("cs", cursor)
        }
        // "nmsg" is always added, even when it holds no cursor.
        dataNode.put("nmsg", cursorNode)
    }

}
