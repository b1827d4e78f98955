/*
 * Builds a StartLoggingNotice from server notice data, copying only its endTime field and ignoring
 * the rest.
 */
package com.ralnebex.inno.lovestar.client.common.assembler

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.StartLoggingNotice

internal object StartLoggingNoticeAssembler {

    fun assemble(data: ServerCustomNoticeData): StartLoggingNotice =
        StartLoggingNotice(data.endTime)

}
