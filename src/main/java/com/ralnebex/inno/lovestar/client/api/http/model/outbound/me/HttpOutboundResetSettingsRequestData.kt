/*
 * Wraps a set of settings in a reset request body.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

import com.ralnebex.inno.lovestar.client.common.datamodel.LbSetting

class HttpOutboundResetSettingsRequestData(settings: Set<LbSetting>) {
    val settings: Set<LbSetting>
    init {
        this.settings = settings
    }
}
