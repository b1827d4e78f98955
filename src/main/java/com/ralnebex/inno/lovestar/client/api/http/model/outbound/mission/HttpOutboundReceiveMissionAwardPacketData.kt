/*
 * Pairs a mission id with an earning id for one outbound request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.mission

class HttpOutboundReceiveMissionAwardPacketData(
    val missionId: Long,
    val earningId: Long
)
