package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.single

/**
 * 分手结果
 * rsp: {
 *      "uuid": String,
 *      "msuid": Int,
 *      "tp": Int,
 *      "t": Int,
 * }
 */
object SocketPairingCoupleBreakupProtocol {

    const val NAME = "CPLBRKUPMSG"

    /**
     * Push only; the client sends no request under this name.
     */
    object Inbound {
        const val PENDING_MSG_UUID = "uuid"
        const val USER_ID = "msuid"
        const val TYPE = "tp"
        const val TOTAL_EXPIRE_TIME = "t"
    }

}
