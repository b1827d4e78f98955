/*
 * Applies a pushed change to the current user's own data. The cursor is saved through MeAgent
 * first. If a payload is present, it is merged into the LbMeData taken from Me, and Me is reset
 * with that object. Private chat room settings are then stored, listeners and MeEventBus are
 * notified, and storeShouldRequestMyData is set to false.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.HmChangedMeData
import com.ralnebex.inno.lovestar.client.common.datamodel.me.MyUserData
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.MeEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.merger.me.MyUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor

internal class HmMeDataProcessor : AbstractHmDataProcessor() {

    fun process(data: HmChangedMeData) {
        processMyUserDataCursor(data)
        processMyUserData(data)
    }

    private fun processMyUserDataCursor(data: HmChangedMeData) {
        data.cursor?.let { cursor ->
            MeAgent.storeMyUserDataCursor(cursor)
        }
    }

    private fun processMyUserData(data: HmChangedMeData) {
        // Without a data payload only the cursor changes, and no events fire.
        data.data?.let { packetData ->
            val myUserData: LbMeData = Me.get().myUserData
            MyUserDataMerger.merge(packetData).into(myUserData)
            // The reset comes before the settings store and the events, so listeners run after Me
            // already holds the merged data.
            Me.get().reset(myUserData)
            val settingsData = myUserData.settings
            // A null settings list is passed on as an empty list.
            ChatAgent.storeChatRoomSettings(settingsData.privateChatRoomSettingsDataList.orEmpty())
            MessageListenerManager.getInstance().fireMyUserDataChangedEvent(myUserData)
            MeEventBus.postMyUserDataChangedEvent()
            CacheProxy.getRegistryCache().storeShouldRequestMyData(false)
        }
    }
}
