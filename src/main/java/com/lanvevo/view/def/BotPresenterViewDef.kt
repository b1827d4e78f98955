/*
 * Lets a view receive inline bot query results from the socket.
 */
package com.lanvevo.view.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData

interface BotPresenterViewDef {

    fun onInlineBotQuery(query: CrAbstractSocketInboundInlineBotQueryPacketData)
}
