/*
 * Declares the callbacks that receive parsed moment results: creating, fetching, listing and
 * removing moments and their comments, editing moment settings, unread counts and background
 * changes. Each method takes one response object; ten types come from the HTTP moment package and
 * onBackgroundChanged's from the socket one. It has no supertype, so a MessageListener reference
 * cannot be used where this type is needed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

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
 * Every method is abstract, so implementers must provide all eleven; each has its own name, so
 * none overloads another.
 */
interface MomentEventListener {
    fun onRemoveMoment(data: HttpInboundRemoveMomentPacketData)
    fun onCreateMoment(data: HttpInboundCreateMomentPacketData)
    fun onGetMoment(data: HttpInboundGetMomentPacketData)
    fun onGetMomentList(data: HttpInboundGetMomentListPacketData)
    fun onEditMomentSettings(data: HttpInboundEditMomentSettingsPacketData)
    fun onRemoveMomentComment(data: HttpInboundRemoveMomentCommentPacketData)
    fun onCreateMomentComment(data: HttpInboundCreateMomentCommentPacketData)
    fun onGetMomentCommentList(data: HttpInboundGetMomentCommentListPacketData)
    /**
     * The unread count and the unread comment moment list take separate types, so an
     * implementation gets them in two separate calls.
     */
    fun onGetMomentUnreadCount(data: HttpInboundGetMomentUnreadCountPacketData)
    fun onGetUnreadCommentMomentList(data: HttpInboundGetUnreadCommentMomentListPacketData)
    fun onBackgroundChanged(data: SocketInboundMomentBackgroundChangedPacketData)
}
