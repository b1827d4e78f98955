package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

/**
 * 离线消息确认
 * req: {
 *      "msuid": Long, // 用户 UID。
 *      "devuuid": String, // 设备 UUID。
 *      "referuuid": String, // 确认的离线消息uuid
 * }
 */
object SocketPendingMessageConfirmProtocol {

    const val NAME = "PDMSGCFM"

    /**
     * CONFIRMED_MESSAGE_UUID carries the uuid of the pending message being acknowledged.
     */
    object Outbound {
        /** 用户 UID。 */
        const val SENDER_UID = "msuid"

        /** 设备 UUID。 */
        const val DEVICE_UUID = "devuuid"

        /** 确认收到的离线消息 uuid */
        const val CONFIRMED_MESSAGE_UUID = "referuuid"
    }

}
