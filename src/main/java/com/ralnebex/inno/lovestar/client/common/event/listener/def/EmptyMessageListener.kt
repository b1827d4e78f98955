/*
 * Supplies empty bodies for the callbacks of BaseMessageListener, so a subclass can override only
 * the events it cares about and silently ignore the rest. The one member without a default is
 * onLogoutInvalidToken, which stays abstract. Because of that member the class must be declared
 * abstract, and every concrete subclass, including an object expression, still has to implement
 * it. A callback added to BaseMessageListener without a body here would likewise become an
 * obligation for all subclasses.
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

abstract class EmptyMessageListener : BaseMessageListener {

    /**
     * A handshake is ignored unless a subclass overrides this, so nothing here acknowledges or
     * checks the packet.
     */
    override fun onHandShake(data: SocketInboundHandShakePacketData) {
    }

    override fun onSocketAuthSuccess(transactionId: Long) {}

    override fun onSocketReconnect(socketServerInfo: SocketServerInfo) {
    }

    override fun onServerSocketClosed(data: SocketInboundDisconnectPacketData) {}

    override fun onSocketAuthError(errorType: SocketAuthErrorType) {
    }

    override fun onStartAuth() {}

    override fun onSocketInboundAuthenticationPacketReceived(data: SocketInboundAuthenticationPacketData) {}

    override fun onServerNoticeDataReceived(data: ServerNoticeData) {}

    /**
     * Logout, refresh and invalid-token callbacks do nothing by default, so a subclass that leaves
     * them alone makes no local change of its own in response to those results.
     */
    override fun onLogout(data: HttpInboundPacketData) {}
    override fun onRefreshToken(data: HttpInboundRefreshTokenPacketData) {}

    override fun onInvalidToken(data: HttpInboundPacketData) {}

    override fun onUpdateDeviceToken(data: HttpInboundUpdateDeviceTokenPacketData) {}

    override fun onConfirmToken(data: HttpInboundConfirmTokenPacketData) {}

    override fun onExchangePublicKey(data: HttpInboundExchangePublicKeyPacketData) {}

    override fun onUploadHttpRecord(data: HttpInboundUploadHttpRecordPacketData) {}

    override fun onUploadErrorReport(data: HttpInboundUploadErrorReportPacketData) {}

    /**
     * Decryption errors are silently dropped here unless a subclass overrides this.
     */
    override fun onServerDecryptionError() {}

    override fun onGetMyIp(data: HttpInboundGetMyIpPacketData) {}
    override fun onCustomNoticeReceived(notice: CustomNotice) {}

    override fun onCheckNewVersion(data: HttpInboundCheckNewVersionPacketData) {}

    override fun onConnectFailLog(data: HttpInboundPacketData) {}

    /**
     * Connection failures are ignored by default, including the host and port passed to
     * onConnectError.
     */
    override fun onConnectError(host: String, port: Int) {}

    override fun onConnectedFailure() {}

    override fun onDoConnect() {}

    override fun onValidateApk(data: HttpInboundPacketData) {}

    /**
     * Logging callbacks default to no-ops, so log requests have no effect on a listener that does
     * not override them.
     */
    override fun onGetLog(data: GetLogEventData) {}

    override fun onStartLogging(data: StartLoggingEventData) {}

    override fun onStopLogging() {}

    override fun onStartRequestTalkMessage() {}
}
