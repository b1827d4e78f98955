/*
 * Empty HTTP callback that accepts a response and does nothing with it, for requests whose replies
 * are not needed.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/**
 * Callback that ignores the response.
 */

internal object NoOpHttpCallback : HttpCallback {

    override fun execute(data: HttpInboundPacketData) {}
}
