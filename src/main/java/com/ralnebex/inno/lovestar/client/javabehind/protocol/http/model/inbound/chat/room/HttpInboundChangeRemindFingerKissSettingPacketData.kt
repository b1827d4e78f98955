/*
 * Response to changing the finger kiss reminder setting, with no fields of its own beyond the
 * outbound request that caused it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.room

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.room.HttpOutboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundChangeRemindFingerKissSettingPacketData(val outboundData: HttpOutboundChangeRemindFingerKissSettingPacketData) :
    HttpInboundPacketData()
