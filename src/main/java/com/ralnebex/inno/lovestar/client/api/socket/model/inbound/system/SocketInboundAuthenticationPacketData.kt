/*
 * Carries the authentication reply; isCurrentServerTimeAvailable is set once at construction and
 * is true only for a positive server time.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

class SocketInboundAuthenticationPacketData(
    /** 授权状态码 */
    val result: Int,
    /** 加密过的SequenceId数据 */
    val encryptedSequenceId: String,
    /** 授权完成时服务器的当前时间戳 */
    val currentServerTime: Long,
) {
    val isCurrentServerTimeAvailable = 0L < currentServerTime
}
