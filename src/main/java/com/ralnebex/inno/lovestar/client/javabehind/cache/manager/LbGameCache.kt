/*
 * Keeps two kinds of game data per owner uid. The game list stays in UserRegistry as the server's
 * raw JSON text and is parsed again on each read. Mini game lists are serialized item by item into
 * GameStorageContainer's mini game storage, keyed by the game type's numeric value. The class is a
 * singleton reached through get().
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.game.HttpOutboundGetMiniGameListPacketData
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.GameStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.game.LbMiniGameListCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbGame
import com.ralnebex.inno.lovestar.client.javabehind.model.game.LbMiniGame
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.game.HttpInboundGetGameListPacketDataParser

/**
 * The game list (raw JSON array in the user registry) and the mini game lists per game type.
 */
class LbGameCache private constructor() : LbAbstractCache() {

    /** Empty when nothing is stored or the stored text does not parse. */
    fun getGameList(ownerUid: Long): List<LbGame> {
        val rawData = UserRegistry.getGameList(ownerUid)
        // Null or empty text skips parsing, so a list that was never stored costs no JSON work.
        if (rawData.isNullOrEmpty()) return emptyList()
        return try {
            HttpInboundGetGameListPacketDataParser.parseGameList(JsonFactory.createJsonArray(rawData))
        } catch (e: JsonException) {
            Logger.log(e)
            emptyList()
        }
    }

    fun storeGameList(ownerUid: Long, rawData: String) {
        UserRegistry.storeGameList(ownerUid, rawData)
    }

    /**
     * Items whose deserialize returns null are skipped rather than failing the whole list.
     */
    fun getMiniGameList(ownerUid: Long, type: HttpOutboundGetMiniGameListPacketData.GameType): List<LbMiniGame> =
        miniGameStorage.get(ownerUid, type.value.toLong()).mapNotNull { LbMiniGameListCacheDataSerializer.deserialize(it) }

    /** Replaces the stored list of this type. */
    fun storeMiniGameList(ownerUid: Long, type: HttpOutboundGetMiniGameListPacketData.GameType, miniGames: List<LbMiniGame>) {
        // Removing first turns the store into a replace, so an empty list leaves the type with
        // nothing stored.
        miniGameStorage.remove(ownerUid, type.value.toLong())
        miniGameStorage.store(ownerUid, type.value.toLong(), miniGames.map { LbMiniGameListCacheDataSerializer.serialize(it) })
    }

    private val miniGameStorage
        get() = GameStorageContainer.miniGameStorage

    companion object {
        private val INSTANCE = LbGameCache()

        @JvmStatic
        fun get(): LbGameCache = INSTANCE
    }
}
