/*
 * Defines the callbacks through which socket, HTTP, connection and logging events reach a
 * listener. Every member is abstract, so a direct implementer must supply all of them;
 * EmptyMessageListener in this package gives empty defaults instead. Each callback receives the
 * parsed packet or event model for its case, or nothing when the event carries no data.
 */
package com.ralnebex.inno.lovestar.client.common.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerNoticeData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundHandShakePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.CustomNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType
import com.ralnebex.inno.lovestar.client.common.event.model.GetLogEventData
import com.ralnebex.inno.lovestar.client.common.event.model.StartLoggingEventData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundGetMyIpPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadErrorReportPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadHttpRecordPacketData
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

interface BaseMessageListener {
    fun onHandShake(data: SocketInboundHandShakePacketData)
    /**
     * Gets only a Long transaction id, not a packet object, so any other authentication details
     * have to come from elsewhere.
     */
    fun onSocketAuthSuccess(transactionId: Long)
    fun onSocketReconnect(socketServerInfo: SocketServerInfo)
    fun onServerSocketClosed(data: SocketInboundDisconnectPacketData)
    fun onSocketAuthError(errorType: SocketAuthErrorType)
    fun onStartAuth()
    fun onSocketInboundAuthenticationPacketReceived(data: SocketInboundAuthenticationPacketData)
    fun onServerNoticeDataReceived(data: ServerNoticeData)
    /**
     * onLogout, onInvalidToken, onConnectFailLog and onValidateApk all take the generic
     * HttpInboundPacketData, so an implementer that needs response-specific fields must work from
     * that base type.
     */
    fun onLogout(data: HttpInboundPacketData)

    /**
     * Takes no argument, unlike onLogout and onInvalidToken, and is the one callback that
     * EmptyMessageListener leaves without a default body.
     */
    fun onLogoutInvalidToken()
    fun onServerDecryptionError()
    fun onRefreshToken(data: HttpInboundRefreshTokenPacketData)
    fun onInvalidToken(data: HttpInboundPacketData)
    fun onUpdateDeviceToken(data: HttpInboundUpdateDeviceTokenPacketData)
    fun onConfirmToken(data: HttpInboundConfirmTokenPacketData)
    fun onExchangePublicKey(data: HttpInboundExchangePublicKeyPacketData)
    fun onUploadHttpRecord(data: HttpInboundUploadHttpRecordPacketData)
    fun onUploadErrorReport(data: HttpInboundUploadErrorReportPacketData)
    fun onGetMyIp(data: HttpInboundGetMyIpPacketData)
    fun onCustomNoticeReceived(notice: CustomNotice)
    fun onCheckNewVersion(data: HttpInboundCheckNewVersionPacketData)
    fun onConnectFailLog(data: HttpInboundPacketData)
    /**
     * Carries the host and port of the failed attempt, while onConnectedFailure and onDoConnect
     * carry no data at all.
     */
    fun onConnectError(host: String, port: Int)
    fun onConnectedFailure()
    fun onDoConnect()
    fun onValidateApk(data: HttpInboundPacketData)

    /**
     * onGetLog and onStartLogging carry event models from the event package, while onStopLogging
     * has no payload.
     */
    fun onGetLog(data: GetLogEventData)
    fun onStartLogging(data: StartLoggingEventData)
    fun onStopLogging()

    fun onStartRequestTalkMessage()
}
