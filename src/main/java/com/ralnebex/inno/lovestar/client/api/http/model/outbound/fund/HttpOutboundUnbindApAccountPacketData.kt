/*
 * Carries no data of its own, and requestType is always UNBIND, the counterpart of the bind
 * payload's BIND.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund

import com.ralnebex.inno.lovestar.client.api.http.def.fund.HttpBindApAccountProtocol

class HttpOutboundUnbindApAccountPacketData {

    val requestType = HttpBindApAccountProtocol.Outbound.RequestType.UNBIND

}
