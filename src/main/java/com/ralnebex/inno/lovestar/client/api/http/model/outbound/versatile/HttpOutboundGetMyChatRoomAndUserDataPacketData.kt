/*
 * Holds the set of request types to ask for in one combined chat-room and user-data request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile

import com.ralnebex.inno.lovestar.client.baseapi.http.def.HttpGclProtocol

class HttpOutboundGetMyChatRoomAndUserDataPacketData(requestTypeSet: Set<HttpGclProtocol.Outbound.RequestType>) {
  val requestTypeSet = requestTypeSet
}
