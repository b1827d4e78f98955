/*
 * Builds an UploadDatabaseNotice by copying only the query field from the server custom notice
 * data.
 */
package com.ralnebex.inno.lovestar.client.common.assembler

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.UploadDatabaseNotice

internal object UploadDatabaseNoticeAssembler {

    fun assemble(data: ServerCustomNoticeData): UploadDatabaseNotice =
        UploadDatabaseNotice(data.query)

}
