/*
 * Applies a pushed change set about the current user to local state. process runs three steps in a
 * fixed order: system config, then user data, then the cursor, and each step acts only when its
 * part of the payload is non-null. User data is merged into the cached Me object, which is then
 * reset, and chat room settings, a registry flag and an event follow from it. The cursor is stored
 * last, so if an earlier step throws, the cursor is not updated.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.versatile.ich

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.ChangedMeData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.versatile.CrChangedData
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.MeEventBus
import com.ralnebex.inno.lovestar.client.javabehind.merger.me.MyUserDataMerger
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

class ChangedMeDataProcessor {
    fun process(data: CrChangedData<ChangedMeData>) {
        processSystemConfigData(data)
        processMeData(data)
        processMyUserDataCursor(data)
    }

    /**
     * Fetched from CacheProxy again on every access; this class keeps no registry instance of its
     * own.
     */
    private val registryCache: SharedRegistry
        get() = CacheProxy.getRegistryCache()

    private fun processMeData(data: CrChangedData<ChangedMeData>) {
        data.data.meData?.let { meData ->
            val me = Me.get()
            val myUserData = me.myUserData
            // Merge the pushed changes into the cached user data, then refresh dependents
            MyUserDataMerger.merge(meData).into(myUserData)
            me.reset(myUserData)
            // A null settings list is passed on as an empty list, not skipped.
            ChatAgent.storeChatRoomSettings(myUserData.settings.privateChatRoomSettingsDataList.orEmpty())
            CacheProxy.getRegistryCache().storeShouldRequestMyData(false)
            // Posted only after the merge, the reset and the stores above have run.
            MeEventBus.postMyUserDataChangedEvent()
        }
    }

    private fun processMyUserDataCursor(data: CrChangedData<ChangedMeData>) {
        data.cursor?.let { MeAgent.storeMyUserDataCursor(it) }
    }

    private fun processSystemConfigData(data: CrChangedData<ChangedMeData>) {
        data.data.systemConfigData?.let {
            registryCache.storeCompressImageSize(it.compressImageSize)
        }
    }
}
