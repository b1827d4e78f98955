package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.system

/**
 * 握手阶段上传默认公钥信息的Socket发包数据.
 *
 * @property publicKey 公钥
 * @property fingerprint 指纹
 */
class SocketOutboundHandShakePacketData(
    val publicKey: String,
    val fingerprint: String
)
