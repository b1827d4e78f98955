package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * HTTP接口上传HTTP记录应答包。
 */
class HttpInboundUploadHttpRecordPacketData : HttpInboundPacketData() {
    // 服务器上传成功后的id列表
    var ids: List<Long> = ArrayList()
}
