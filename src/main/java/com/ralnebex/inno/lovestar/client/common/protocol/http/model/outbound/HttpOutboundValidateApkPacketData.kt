/*
 * Plain holder of three strings: signature, dex and channel id.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

class HttpOutboundValidateApkPacketData(val signature: String, val dex: String, val channelId: String)
