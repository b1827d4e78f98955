/*
 * Supplies only a relative path and inherits the rest from its abstract base protocol.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbstractHttpUploadHttpRecordProtocol

object HttpUploadHttpRecordProtocol : AbstractHttpUploadHttpRecordProtocol() {
    const val URL = "rpt/srtl"
}
