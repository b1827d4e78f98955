/*
 * Holds a task id plus nullable title, text, imageUrlExPfx and image width and height values.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist

class HttpOutboundEditChecklistTaskPacketData(
    val id: Long,
    val title: String?,
    val text: String?,
    val imageUrlExPfx: String?,
    val imageWidth: Int?,
    val imageHeight: Int?,
)
