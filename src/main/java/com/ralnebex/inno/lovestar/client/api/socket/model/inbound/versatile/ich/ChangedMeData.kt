/*
 * Holds a user-change payload whose three parts, profile data, system config and push-token map,
 * may each be null.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich

import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData

class ChangedMeData(
    val meData: HmMeData?,
    val systemConfigData: ServerSystemConfigData?,
    val pushTokenMap: Map<String, String>?,
)
