package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.redpacket

/**
 * 确认红包发送完毕
 *
 * // req:
 * {
 * "msuid": userId, // 发送用户 UID。
 * "uuid": redPacketRequestUuid, // 红包请求消息的 UUID。
 * }
 *
 * // rsp:
 */
object SocketRedPacketConfirmProtocol {

    const val NAME = "HBCNFRM"

    /**
     * RED_PACKET_UUID travels under the plain "uuid" key and must hold the UUID of the earlier red
     * packet request.
     */
    object Outbound {
        /** 发送用户 UID。 */
        const val SENDER_UID = "msuid"

        /** 红包请求消息的 UUID。 */
        const val RED_PACKET_UUID = "uuid"
    }

}
