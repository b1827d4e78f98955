package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.ErrorReport

/**
 * HTTP接口上报异常信息应答包。
 */
class HttpInboundUploadErrorReportPacketData : HttpInboundPacketData() {
    // 服务器上传成功后的列表
    var reports: List<ErrorReport> = ArrayList()
}
