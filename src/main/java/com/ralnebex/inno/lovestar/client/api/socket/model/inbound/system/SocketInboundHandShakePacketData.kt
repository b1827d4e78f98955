/*
 * Wraps the server public key sent in the handshake packet.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system

class SocketInboundHandShakePacketData(
    /** 服务器的公钥 */
    val publicKey: String,
)
