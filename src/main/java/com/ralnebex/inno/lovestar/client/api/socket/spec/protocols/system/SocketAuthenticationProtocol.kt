package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

/**
 * 登录，鉴权
 * req: {
 * msuid: Int, // 用户 UID。
 * devuuid: String, // 设备 UUID。
 * tk: String, // 登录 token。
 * mct: String, // 当前客户端时间戳。
 * dvtp: Int, // 设备类型（见设备类型枚举）。
 * }
 * rsp:{
 * r: Int, // 鉴权结果。
 * msqsid: String, // 加密序列 ID，后续消息体序列化反序列化使用。
 * ct: String, // 当前服务端时间戳。
 * }
 */
object SocketAuthenticationProtocol {

    /**
     * This protocol has no NAME constant, unlike the other protocols.
     */
    object Outbound {
        /** 用户 UID。 */
        const val SENDER_UID = "msuid"

        /** 设备 UUID。 */
        const val DEVICE_UUID = "devuuid"

        /** 登录 token。 */
        const val TOKEN = "tk"

        /** 当前客户端时间戳。 */
        const val CURRENT_TIMESTAMP = "mct"


        /** 设备类型（见设备类型枚举）。 */
        const val DEVICE_TYPE = "dvtp"
    }

    /**
     * Keep ENCRYPTED_SEQUENCE_ID from this reply, because later message bodies are serialized and
     * deserialized with it.
     */
    object Inbound {
        /** 鉴权结果 */
        const val RESULT = "r"

        /** 加密序列 ID，后续消息体序列化反序列化使用 */
        const val ENCRYPTED_SEQUENCE_ID = "msqsid"

        /** 当前服务端时间戳。 */
        const val CURRENT_SERVER_TIME = "ct"
    }

    /**
     * Only 0 is named as success; no other RESULT value has a constant.
     */
    object Result {
        /** 鉴权成功。 */
        const val SUCCEEDED = 0
    }

}
