/*
 * Passes vibration checks and sends to VibrationAgent for Java callers and holds no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyGetOnlineRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacketData
import com.ralnebex.inno.lovestar.client.javabehind.agent.VibrationAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage

/**
 * Java 到 Kotlin behind 层的 Facade 模式封装层。
 *
 * 用于避免 Java 感知调用 Kotlin 的接口。
 */
object VibrationFacade {

    fun isSendingPrivateChatVibrateRequestAvailable(roomId: Long) =
        VibrationAgent.isSendingPrivateChatVibrateRequestAvailable(roomId)

    /**
     * There are three send overloads, chosen by the argument's type: a chat message, a get-online
     * reply or a wake-up reply. Each one calls the matching VibrationAgent.send.
     */
    fun send(message: LbMessage) = VibrationAgent.send(message)

    fun send(data: SocketOutboundReplyGetOnlineRequestPacketData) = VibrationAgent.send(data)

    fun send(data: SocketOutboundReplyWakeUpRequestPacketData) = VibrationAgent.send(data)
}
