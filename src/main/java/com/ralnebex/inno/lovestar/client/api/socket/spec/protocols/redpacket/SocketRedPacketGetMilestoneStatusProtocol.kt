package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.redpacket

/**
 * 获取里程碑数据
 * req: {
 *      "msuid": Int,
 * }
 * rsp: {
 *      "cyyc": Int, //当前连续亲嘴手指多少天
 *      "pcn": Int, //个人待领取的里程碑礼包
 *      "pdrawcyycl": {"lst": [Int]}, //个人已领取的里程碑礼包
 *      "mcmnml": Int, //couple待领取的里程碑礼包
 *      "mdrawcyycl": {"lst": [Int]} //couple已领取的里程碑礼包
 * }
 */
object SocketRedPacketGetMilestoneStatusProtocol {

    const val NAME = "MSS"

    /**
     * Only the request key has a constant; none of the response keys listed above are defined
     * here.
     */
    object Outbound {
        /** 发送用户 UID。 */
        const val SENDER_UID = "msuid"
    }

}
