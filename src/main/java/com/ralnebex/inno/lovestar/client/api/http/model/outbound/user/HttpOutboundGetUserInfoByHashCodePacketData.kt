/*
 * Holds the hash code string used to look up user info.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.user

class HttpOutboundGetUserInfoByHashCodePacketData(val hashCode: String)
