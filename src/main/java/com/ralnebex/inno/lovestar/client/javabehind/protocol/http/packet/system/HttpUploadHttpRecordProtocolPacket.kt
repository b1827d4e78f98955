/*
 * Binds the record-upload behaviour inherited from AbstractUploadHttpRecordProtocolPacket to the
 * rpt/srtl URL, adding nothing else.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.log.AbstractUploadHttpRecordProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest

@HttpRequest(url = "rpt/srtl")
class HttpUploadHttpRecordProtocolPacket : AbstractUploadHttpRecordProtocolPacket()
