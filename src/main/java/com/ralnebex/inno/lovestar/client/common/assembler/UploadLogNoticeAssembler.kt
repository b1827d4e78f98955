/*
 * Builds an UploadLogNotice from the server notice's date and hash. It converts the raw logType
 * through LogType.from before passing it to the constructor.
 */
package com.ralnebex.inno.lovestar.client.common.assembler

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.UploadLogNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.type.LogType

internal object UploadLogNoticeAssembler {

    fun assemble(data: ServerCustomNoticeData): UploadLogNotice =
        UploadLogNotice(
            data.date,
            data.hash,
            LogType.from(data.logType)
        )

}
