/*
 * Names the protocol and the JSON keys for requesting a user's unread love letters and for reading
 * the reply.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.loveletter

/**
 * 获取未读情书列表
 * req: {
 *      "msuid": Int,
 * }
 * rsp: {
 *      "msrid":Int
 *      "msuid":Int
 *      "tmstp":Int,
 *      "lst":[{"ltid":Int,"st":Int,"atmstp":Int,"cn":"string"}],
 * }
 */
object SocketGetUnreadLoveLetterListProtocol {

    const val NAME = "LVLTTRUNRDLST"

    object Inbound {
        const val ROOM_ID = "msrid"
        const val SENDER_UID = "msuid"
        const val TIMESTAMP = "tmstp"
        const val LETTER_LIST = "lst"
    }

    /**
     * The request reuses the same msuid key as the reply, so both directions share one user field
     * name.
     */
    object Outbound {
        const val SENDER_UID = "msuid"
    }

}
