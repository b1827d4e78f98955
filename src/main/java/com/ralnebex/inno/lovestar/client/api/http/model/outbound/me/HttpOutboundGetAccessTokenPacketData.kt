/*
 * Holds a code and account type for an access token request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

import com.ralnebex.inno.lovestar.client.api.http.def.me.HttpGetAccessTokenProtocol

class HttpOutboundGetAccessTokenPacketData(
    val code: String,
    val accountType: HttpGetAccessTokenProtocol.Outbound.AccountType,
)
