package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.redpacket

/**
 * 获取未领取的红包列表
 * req: {
 *      "msuid": Int, // 当前用户的 UID。
 * }
 * rsp: {
 *      "hbl": [
 *          {
 *              "uuid": String, // 发放红包的 UUID。
 *              "id": Int, // 红包的类型 ID
 *              "tp": Int, // 红包类型（见红包分类枚举）
 *              "cn": Int // 金额，默认单位爱意币。
 *              "fngrkssdys": Int // 连续亲嘴手指天数
 *              "svngstp": Int // 是否将红包存入 0-不存，1-存入个人，2-存入couple
 *          }
 *      ]
 * }
 */
object SocketGetRedPacketProtocol {

    const val NAME = "HB"

    object Outbound {
        /** 当前用户的 UID。 */
        const val SENDER_UID = "msuid"
    }

    object Inbound {

        /**
         * An array of packets, each read with the RedPacket keys below.
         */
        const val RED_PACKET_LIST = "hbl"

        /**
         * Keys inside each element of the RED_PACKET_LIST array, not keys of the top-level
         * response.
         */
        object RedPacket {
            /** 发放红包的 UUID。 */
            const val UUID = "uuid"

            /** 红包的类型 ID。 */
            const val ID = "id"

            /** 红包类型（见红包分类枚举）。 */
            const val TYPE = "tp"

            /** 金额，默认单位爱意币。 */
            const val AMOUNT = "cn"

            /** 连续亲嘴手指天数 */
            const val CONTINUOUS_FINGER_KISS_DAY_COUNT = "fngrkssdys"

            /** 是否将红包存入 0-不存，1-存入个人，2-存入couple */
            const val DEPOSIT_TYPE = "svngstp"

            /** 是否需要开红包 */
            const val NEED_OPEN = "ndopn"
        }

    }

}
