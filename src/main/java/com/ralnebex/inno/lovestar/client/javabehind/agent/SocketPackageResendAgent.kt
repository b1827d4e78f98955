/*
 * Runs one resend pass: pending messages through a new MessageResendAgent first, then failed chat
 * packets through ChatSocketPacketResender.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.lovestar.client.javabehind.agent.packet.resender.ChatSocketPacketResender

/**
 * 用于重发Socket消息报文的业务代理
 */
internal object SocketPackageResendAgent {

    /**
     * 重发失败报文或消息列表里面的报文
     */
    fun resendFailedPackets() {
        MessageResendAgent().processNeedResendMessages()
        ChatSocketPacketResender.resendFailedPackets()
    }
}
