package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.loveletter

/**
 * 清空未读的情书
 * req: {
 *      msuid: Int, // 当前用户 UID。
 * }
 * rsp:无
 */
object SocketClearUnreadLoveLetterListProtocol {

    /**
     * The response has no body, so only the request key is defined.
     */
    const val NAME = "LVLTTRUNRDLSTCLR"

    object Outbound {
        const val SENDER_UID = "msuid"
    }

}
