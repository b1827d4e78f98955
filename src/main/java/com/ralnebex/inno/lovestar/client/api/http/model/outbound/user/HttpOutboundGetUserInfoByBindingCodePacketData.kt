/*
 * Holds the integer binding code used to look up user info.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.user

class HttpOutboundGetUserInfoByBindingCodePacketData(val code: Int)
