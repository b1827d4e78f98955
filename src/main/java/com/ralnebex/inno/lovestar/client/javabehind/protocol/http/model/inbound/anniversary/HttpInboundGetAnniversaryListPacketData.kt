/*
 * Carries two anniversary lists, the user's own and the predefined ones, each beside a raw string
 * field. All four default to empty, so callers get empty values rather than null, and nothing here
 * keeps each raw string in step with its list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.anniversary

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.Anniversary
import com.ralnebex.inno.lovestar.client.javabehind.model.anniversary.PredefinedAnniversary

class HttpInboundGetAnniversaryListPacketData : HttpInboundPacketData() {

    var anniversaryList: List<Anniversary> = emptyList()
    var predefinedAnniversaryList: List<PredefinedAnniversary> = emptyList()
    var rawAnniversaryListData: String = ""
    var rawPredefinedAnniversaryListData: String = ""

}
