package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

/**
 * 获取设备离线消息。
 * req: {
 * msuid: Int, // 用户 UID。
 * devuuid: String, // 设备 UUID。
 * }
 *
 * rsp: {
 * msuid: Int, // 用户 UID。
 * devuuid: String, // 设备 UUID。
 * data: JsonObject, // 等同于通用推送协议中的 data 消息体。
 * }
 */
object SocketGetPendingMessageProtocol {

    const val NAME = "PDMSG"

    object Outbound {
        /** 用户 UID。 */
        const val SENDER_UID = "msuid"

        /** 设备 UUID。 */
        const val DEVICE_UUID = "devuuid"
    }

    /**
     * The reply echoes the requesting UID and device UUID, so it can be matched to the device that
     * asked.
     */
    object Inbound {
        /** 用户 UID。 */
        const val SENDER_UID = "msuid"

        /** 设备 UUID。 */
        const val DEVICE_UUID = "devuuid"

        /** 离线消息。等同于通用推送协议中的 data 消息体。 */
        const val DATA = "data"
    }

}
