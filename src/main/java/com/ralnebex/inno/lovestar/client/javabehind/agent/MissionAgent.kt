/*
 * Sends the mission requests. Three are HTTP packets (mission list, mission token and award claim)
 * that return a CancellableFuture and report to the caller's callback. The fourth is a socket
 * notice that a video kiss succeeded. Only sendVideoKissSuccess builds its payload here, from
 * myUserId, the bound user id from MeFacade, a fresh random id and the server time.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundGetMissionListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.mission.SocketOutboundVideoKissSuccessPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission.GetMissionListPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission.GetMissionTokenPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.mission.ReceiveMissionAwardPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.mission.SocketOutboundVideoKissSuccessPacket

import java.util.UUID

object MissionAgent : AbstractAgent() {
    /**
     * 获取亲密任务列表
     */
    fun sendGetMissionList(
        callback: HttpCallback?,
        outboundData: HttpOutboundGetMissionListPacketData
    ): CancellableFuture {
        // The caller builds the payload, and it is passed through unchanged together with the
        // callback.
        return GetMissionListPacket(callback, outboundData).send()
    }

    /**
     * 获取亲密任务token
     */
    fun sendGetMissionToken(callback: HttpCallback?): CancellableFuture {
        return GetMissionTokenPacket(callback).send()
    }

    /**
     * 领取亲密任务奖励
     */
    fun sendReceiveMissionAward(
        callback: HttpCallback?,
        data: HttpOutboundReceiveMissionAwardPacketData
    ): CancellableFuture {
        return ReceiveMissionAwardPacket(callback, data).send()
    }

    /**
     * 通知服务器接吻成功协议
     */
    fun sendVideoKissSuccess() {
        // A null bound id becomes 0, so a missing id and any non-positive id take the same early
        // return. For example, null becomes 0, 0 <= 0 holds, and nothing is sent.
        val targetUserId = MeFacade.getBoundUserId() ?: 0L
        if (targetUserId <= 0) {
            return
        }
        // Each call creates a new random UUID string and reads the server timestamp at send time,
        // so repeated calls carry different ids.
        val outboundData =
            SocketOutboundVideoKissSuccessPacketData(
                myUserId,
                targetUserId,
                UUID.randomUUID().toString(),
                CoreUtil.getServerTimestamp()
            )
        send(SocketOutboundVideoKissSuccessPacket(outboundData))
    }
}
