/*
 * Extends CrSettings with a mutable, nullable list of private chat room settings entries, where
 * null is distinct from empty.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.user

import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerPrivateChatRoomSettingsData
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings

interface LbSettings : CrSettings {

    var privateChatRoomSettingsDataList: List<ServerPrivateChatRoomSettingsData>?
}
