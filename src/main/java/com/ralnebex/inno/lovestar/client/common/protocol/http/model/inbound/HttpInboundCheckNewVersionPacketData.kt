/*
 * Carries the result of a new-version check: status, message, target version, download details and
 * forced-update dialog texts.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus

/**
 * HTTP接口检查是否有新的版本。
 */
class HttpInboundCheckNewVersionPacketData : HttpInboundPacketData() {
    /**
     * Starts as AppVersionStatus.UNKNOWN until a response fills it.
     */
    var status = AppVersionStatus.UNKNOWN
    var message = ""
    var newVersion = ""
    var downloadUrl = ""
    /**
     * Stays -1 unless a response sets it.
     */
    var upgradeTime: Long = -1
    // 安装包大小
    var packageSize = ""
    // 强制更新弹出框的确认按钮上的文字
    var forceLoadPositiveButtonText: String? = null
    // 强制更新弹出框的否定按钮上的文字
    var forceLoadNegativeButtonText: String? = null
    // 强制更新弹出框的确认按钮点击后跳转url
    var forceLoadPositiveButtonUrl: String? = null
}
