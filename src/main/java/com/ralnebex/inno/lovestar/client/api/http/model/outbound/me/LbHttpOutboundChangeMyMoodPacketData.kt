/*
 * Holds the integer id of the mood to change to.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

class LbHttpOutboundChangeMyMoodPacketData(
    val moodId: Int,
)
