/*
 * Holds the account string and its type for binding, and every instance carries requestType BIND
 * with no way to change it.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund

import com.ralnebex.inno.lovestar.client.api.http.def.fund.HttpBindApAccountProtocol

class HttpOutboundBindApAccountPacketData(
    val apAccount: String,
    val accountType: HttpBindApAccountProtocol.Outbound.AccountType,
) {

    val requestType = HttpBindApAccountProtocol.Outbound.RequestType.BIND

}
