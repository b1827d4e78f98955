/*
 * Turns server custom notice data into a typed CustomNotice. It resolves the numeric type code and
 * passes the data to the matching per-type assembler.
 */
package com.ralnebex.inno.lovestar.client.common.assembler

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerCustomNoticeData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.CustomNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.StopLoggingNotice
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedDataException

internal object CustomNoticeAssembler {

    /**
     * Lets Java callers use assemble as a static method without going through the object instance.
     */
    @JvmStatic
    fun assemble(data: ServerCustomNoticeData): CustomNotice {
        val type = CustomNotice.Type.from(data.type)
        // STOP_LOGGING carries no fields, so the shared StopLoggingNotice singleton is returned as
        // is. Any resolved type not listed here ends in UnrecognizedDataException.
        return when (type) {
            CustomNotice.Type.START_LOGGING -> StartLoggingNoticeAssembler.assemble(data)
            CustomNotice.Type.STOP_LOGGING -> StopLoggingNotice
            CustomNotice.Type.UPLOAD_LOG -> UploadLogNoticeAssembler.assemble(data)
            CustomNotice.Type.UPLOAD_DATABASE -> UploadDatabaseNoticeAssembler.assemble(data)
            else -> throw UnrecognizedDataException()
        }
    }

}
