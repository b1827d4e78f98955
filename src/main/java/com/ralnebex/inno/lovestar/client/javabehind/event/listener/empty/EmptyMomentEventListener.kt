/*
 * Supplies empty bodies for the MomentEventListener callbacks shown, so a subclass overrides just
 * the moment events it cares about and every other one is dropped. Ten of the callbacks take HTTP
 * inbound payloads for moment and comment operations, and onBackgroundChanged takes a socket
 * payload. The class holds no state and requires no call order.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MomentEventListener
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundEditMomentSettingsPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentCommentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetMomentUnreadCountPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundGetUnreadCommentMomentListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentCommentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundRemoveMomentPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.moment.SocketInboundMomentBackgroundChangedPacketData

/**
 * A Kotlin class can extend only one class, so a listener that wants both these defaults and those
 * of EmptyMessageListener cannot inherit from both; it must use separate objects or implement one
 * interface directly.
 */
abstract class EmptyMomentEventListener : MomentEventListener {
    /**
     * Creating and removing a moment, and creating and removing a comment, are four separate
     * callbacks, so a subclass that keeps a local moment list must override each pair it relies
     * on.
     */
    override fun onCreateMoment(data: HttpInboundCreateMomentPacketData) {
    }

    override fun onGetMomentList(data: HttpInboundGetMomentListPacketData) {
    }

    override fun onGetMoment(data: HttpInboundGetMomentPacketData) {
    }

    /**
     * onGetMomentUnreadCount and onGetUnreadCommentMomentList have distinct payloads, and
     * overriding only one leaves the other result discarded.
     */
    override fun onGetMomentUnreadCount(data: HttpInboundGetMomentUnreadCountPacketData) {
    }

    override fun onGetUnreadCommentMomentList(data: HttpInboundGetUnreadCommentMomentListPacketData) {
    }

    override fun onRemoveMoment(data: HttpInboundRemoveMomentPacketData) {
    }

    override fun onEditMomentSettings(data: HttpInboundEditMomentSettingsPacketData) {
    }

    override fun onCreateMomentComment(data: HttpInboundCreateMomentCommentPacketData) {
    }

    override fun onGetMomentCommentList(data: HttpInboundGetMomentCommentListPacketData) {
    }

    override fun onRemoveMomentComment(data: HttpInboundRemoveMomentCommentPacketData) {
    }

    /**
     * This is the one callback here fed by a socket payload rather than an HTTP response.
     */
    override fun onBackgroundChanged(data: SocketInboundMomentBackgroundChangedPacketData) {
    }
}
