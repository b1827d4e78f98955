/*
 * Describes one checklist page request by request type, an optional finished filter, a page size
 * and a nullable cursor.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist

import com.ralnebex.inno.lovestar.client.api.http.def.checklist.HttpGetChecklistProtocol

class HttpOutboundGetChecklistPacketData(
    val requestType: HttpGetChecklistProtocol.Outbound.RequestType,
    val finished: Boolean?,
    val count: Int,
    val cursor: Long?,
) {

    /**
     * Only a null cursor marks the first page, so any non-null cursor, even 0, counts as a later
     * page.
     */
    val isRequestForFirstPage get() = cursor == null

}
