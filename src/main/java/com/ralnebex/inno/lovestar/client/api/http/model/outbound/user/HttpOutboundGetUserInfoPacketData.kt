/*
 * Holds a user-info request. The user id is passed to the base class, and this class adds an
 * optional signature that the getter below filters, so callers can pass an empty signature without
 * special handling.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.user

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundGetUserInfoPacketData

class HttpOutboundGetUserInfoPacketData(
  userId: Long,
  signature: String?
) : AbsHttpOutboundGetUserInfoPacketData(userId) {
  // Blank signatures are reported as absent
  val signature: String? = signature
    get() = field.takeIf { !it.isNullOrBlank() }
}
