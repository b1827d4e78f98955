/*
 * Turns parsed HTTP inbound packets and a few packet-less conditions into listener calls. Each
 * public method wraps the matching BaseMessageListener method and its payload in a Callback lambda
 * and passes it to fire. fire runs that callback once for each listener in the queue the subclass
 * supplies through getListeners. Delivery is synchronous, on the caller's thread and in queue
 * order, and the class holds no state of its own.
 */
package com.ralnebex.inno.lovestar.client.common.event.manager

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundGetMyIpPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadErrorReportPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadHttpRecordPacketData
import com.ralnebex.inno.lovestar.client.core.util.Callback
import java.util.concurrent.ConcurrentLinkedQueue

abstract class AbsHttpEventManager {
    //========================================================================
    // Public Methods of HTTP Packet Observing
    //========================================================================
    fun onRefreshTokenPacketReceivedEvent(data: HttpInboundRefreshTokenPacketData) {
        // The on- and post- prefixes behave the same: both go straight through fire with no
        // queuing.
        fire(Callback { l -> l.onRefreshToken(data) })
    }

    fun onServerDecryptionError() {
        fire(Callback { l -> l.onServerDecryptionError() })
    }

    fun onUpdateDeviceTokenPacketReceivedEvent(data: HttpInboundUpdateDeviceTokenPacketData) {
        fire(Callback { l -> l.onUpdateDeviceToken(data) })
    }

    fun onUploadErrorLogPacketReceivedEvent(data: HttpInboundUploadErrorReportPacketData) {
        fire(Callback { l -> l.onUploadErrorReport(data) })
    }

    /**
     * Called afresh for every event, so listeners the subclass adds or removes count from the next
     * fire on; the out projection allows a queue of a narrower listener type.
     */
    protected abstract fun getListeners(): ConcurrentLinkedQueue<out BaseMessageListener>
    fun postCheckNewVersionPacketReceivedEvent(data: HttpInboundCheckNewVersionPacketData) {
        fire(Callback { l -> l.onCheckNewVersion(data) })
    }

    fun postConfirmTokenPacketReceivedEvent(data: HttpInboundConfirmTokenPacketData) {
        fire(Callback { l -> l.onConfirmToken(data) })
    }

    /**
     * The connect-fail, invalid-token, logout and validate-APK events carry the untyped
     * HttpInboundPacketData rather than a dedicated model.
     */
    fun postConnectFailedLogPacketReceivedEvent(data: HttpInboundPacketData) {
        fire(Callback { l -> l.onConnectFailLog(data) })
    }

    fun postExchangePublicKeyPacketReceivedEvent(data: HttpInboundExchangePublicKeyPacketData) {
        fire(Callback { l -> l.onExchangePublicKey(data) })
    }

    fun postGetMyIpPacketReceivedEvent(data: HttpInboundGetMyIpPacketData) {
        fire(Callback { l -> l.onGetMyIp(data) })
    }

    fun postInvalidTokenReceivedEvent(data: HttpInboundPacketData) {
        fire(Callback { l -> l.onInvalidToken(data) })
    }

    fun postLogoutPacketReceivedEvent(data: HttpInboundPacketData) {
        fire(Callback { l -> l.onLogout(data) })
    }

    fun postUploadHttpRecordPacketReceivedEvent(data: HttpInboundUploadHttpRecordPacketData) {
        fire(Callback { l -> l.onUploadHttpRecord(data) })
    }

    fun postValidateApkPacketReceivedEvent(data: HttpInboundPacketData) {
        fire(Callback { l -> l.onValidateApk(data) })
    }

    /**
     * Unlike postInvalidTokenReceivedEvent, this carries no packet, so listeners get only the
     * signal.
     */
    fun postLogoutByInvalidTokenEvent() {
        fire(Callback { l -> l.onLogoutInvalidToken() })
    }

    /**
     * With an empty queue the callback never runs and the event is dropped silently.
     */
    private fun fire(c: Callback<BaseMessageListener>) {
        // ConcurrentLinkedQueue iteration is weakly consistent: listeners added or removed from
        // another thread mid-loop cause no ConcurrentModificationException but may or may not be
        // seen.
        for (l in getListeners()) {
            // An exception from one listener propagates out of fire, and the listeners after it
            // are not called.
            c.execute(l)
        }
    }
}
