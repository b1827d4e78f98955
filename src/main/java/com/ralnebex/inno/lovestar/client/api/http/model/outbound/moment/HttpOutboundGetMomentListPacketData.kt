/*
 * Describes paging input in which the cursor, the count and the moment id may each be null.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundGetMomentListPacketData(
    val cursor: Long?,
    val count: Long?,
    val momentId: Long?
) {

    /**
     * Only a null cursor marks the first page; count and momentId have no effect on this check.
     */
    val isRequestForFirstPage: Boolean
        get() = cursor == null

}
