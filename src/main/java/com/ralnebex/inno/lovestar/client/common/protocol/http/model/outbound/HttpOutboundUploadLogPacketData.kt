/*
 * Holds a log upload's URL list, time value, hash and status, and reports whether the hash is
 * present through a derived flag.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

import com.ralnebex.inno.lovestar.client.common.datamodel.type.UploadLogStatus
import com.ralnebex.inno.lovestar.client.core.util.Strings

class HttpOutboundUploadLogPacketData(
    val urlList: List<String>,
    val date: Long,
    val hash: String,
    val status: UploadLogStatus
) {
    val isHashAvailable: Boolean
        get() = !Strings.isNullOrEmpty(hash)
}
