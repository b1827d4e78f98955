/*
 * Passes mission list, token, award and video-kiss calls through to MissionAgent unchanged,
 * returning the agent's CancellableFuture wherever the agent provides one.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundGetMissionListPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission.HttpOutboundReceiveMissionAwardPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.MissionAgent

object MissionFacade {

    /**
     * Callback comes before data and is forwarded in that same order.
     */
    fun sendGetMissionList(callback: HttpCallback?, data: HttpOutboundGetMissionListPacketData): CancellableFuture {
        return MissionAgent.sendGetMissionList(callback, data)
    }

    fun sendGetMissionToken(callback: HttpCallback?): CancellableFuture {
        return MissionAgent.sendGetMissionToken(callback)
    }

    fun sendReceiveMissionAward(
        callback: HttpCallback?,
        data: HttpOutboundReceiveMissionAwardPacketData
    ): CancellableFuture {
        return MissionAgent.sendReceiveMissionAward(callback, data)
    }

    /**
     * Takes no callback and returns nothing, so the caller cannot observe or cancel the outcome
     * through this facade.
     */
    fun sendVideoKissSuccess() {
        MissionAgent.sendVideoKissSuccess()
    }
}
