/*
 * Acts as the single entry point for sticker data. It forwards click counts, custom stickers and
 * downloaded pack ids to their caches, and sends the three sticker HTTP requests. As a
 * StickerEventListener, it takes successful response data and writes it into StickerCache, and the
 * cache-reading properties serve that data back. StickerCache calls pass myUserId, read anew at
 * each call, while CustomStickerCache and DownloadedStickerPackIdListCache calls take no user id.
 * Reads return only what earlier responses stored.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.collect.ImmutableSet
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker.CustomStickerCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker.DownloadedStickerPackIdListCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker.StickerCache
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.StickerEventListener
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.RecommendedStickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPackListItem
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPackListItemImpl
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetRecommendedStickerPacksResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker.HttpGetRecommendedStickerPacksProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker.HttpGetStickerPackDetailsProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.sticker.HttpGetStickerPackListProtocolPacket

/**
 * A Kotlin object with no fields of its own, so all state it works with lives in the caches it
 * calls.
 */
object StickerAgent : AbstractAgent(), StickerEventListener {
    /**
     * Counts one click on sticker id within pack packetId, for the current user.
     */
    fun addStickerClickTimes(packetId: Long, id: Long) {
        StickerCache.addClickTimes(myUserId, packetId, id)
    }

    fun addCustomSticker(customSticker: CustomSticker) {
        CustomStickerCache.addSticker(customSticker)
    }

    val allDefaultStickerClickTimes: Map<String, Int>
        get() = StickerCache.getAllDefaultStickerClickCount(myUserId)

    /**
     * Default stickers are counted by a string key rather than by pack and sticker ids.
     */
    fun getDefaultStickerClickCount(key: String): Int {
        return StickerCache.getDefaultStickerClickCount(myUserId, key)
    }

    fun addDefaultStickerClickCount(key: String) {
        StickerCache.addDefaultStickerClickCount(myUserId, key)
    }

    fun containsCustomSticker(uuid: String): Boolean {
        return CustomStickerCache.contains(uuid)
    }

    /**
     * Counts a click on a custom sticker by uuid; unlike the StickerCache counters, this passes no
     * user id.
     */
    fun addClickTimes(uuid: String) {
        CustomStickerCache.addClickTimes(uuid)
    }

    fun removeCustomSticker(uuid: String) {
        CustomStickerCache.remove(uuid)
    }

    /**
     * 获取用户自定义表情缓存槽。
     * @return 自定义表情列表。
     */
    fun getAllCustomStickers(): List<CustomSticker> {
        return CustomStickerCache.getAll()
    }

    /**
     * 添加已下载表情包ID。
     * @param stickerPackId 已下载表情包ID。
     */
    fun storeDownloadedStickerPack(stickerPackId: Long) {
        DownloadedStickerPackIdListCache.store(stickerPackId)
    }

    /**
     * 返回表情包是否已经下载。
     */
    fun isStickerPackDownloaded(stickerPackId: Long): Boolean {
        return DownloadedStickerPackIdListCache.isPresent(stickerPackId)
    }

    fun removeDownloadedStickerPack(stickerPackId: Long) {
        DownloadedStickerPackIdListCache.remove(stickerPackId)
    }

    /**
     * Returns a future that can cancel the request; callback may be null. The cache is filled only
     * in the listener methods below, not here.
     */
    fun sendGetRecommendedStickerPacksRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetRecommendedStickerPacksProtocolPacket(callback).send()
    }

    fun sendGetStickerPackListRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetStickerPackListProtocolPacket(callback).send()
    }

    fun sendGetStickerPackDetailsRequest(
        callback: HttpCallback?,
        data: HttpOutboundGetStickerPackDetailsRequestData
    ): CancellableFuture {
        return HttpGetStickerPackDetailsProtocolPacket(callback, data).send()
    }

    /**
     * Writes the pack data first and then the recommended list built from the same response.
     */
    override fun onGetRecommendedStickerPacksSuccessful(data: GetRecommendedStickerPacksResponseData) {
        storeStickerPackData(data)
        storeRecommendedStickerPackList(data)
    }

    override fun onGetStickerPackListSuccessful(data: GetStickerPackListResponseData) {
        storeStickerPackData(data)
        storeStickerPackList(data)
    }

    /**
     * Stores the pack, then each sticker's data, then the pack's sticker list, all from one
     * response.
     */
    override fun onGetStickerPackDetailsSuccessful(data: GetStickerPackDetailsResponseData) {
        storeStickerPackData(data)
        storeStickerData(data)
        storeStickerList(data)
    }

    /**
     * Hands the whole id list over in one call, where store and remove change one id at a time.
     */
    fun updateDownloadedStickerPackList(idList: List<Long>) {
        DownloadedStickerPackIdListCache.update(idList)
    }

    val stickerPackListFromCache: List<StickerPackListItem>
        get() {
            // The pack list and the downloaded id set are each read once, so every flag is checked
            // against the same set. For cached packs 3 and 5 with downloaded ids {5}, the result
            // is [(3, false), (5, true)], in cached list order.
            val uid = myUserId
            val stickerPackList = StickerCache.getStickerPackList(uid)
            val idSet = getDownloadedStickerPackIdSet()
            val list: MutableList<StickerPackListItem> = ArrayList()
            for (stickerPack in stickerPackList) {
                list.add(StickerPackListItemImpl(stickerPack, idSet.contains(stickerPack.id)))
            }
            return list
        }
    val recommendedStickerPackListFromCache: List<RecommendedStickerPack>
        get() = StickerCache.getRecommendedStickerPackList(myUserId)

    fun getStickerPackFromCache(id: Long): StickerPack {
        return StickerCache.getStickerPack(myUserId, id)
    }

    fun getStickerListFromCache(id: Long): List<Sticker> {
        return StickerCache.getStickerList(myUserId, id)
    }

    val downloadedStickerPackList: List<StickerPack>
        get() {
            val uid = myUserId
            // The result's order follows iteration of the downloaded id set, not the cached pack
            // list, and it has one entry per downloaded id.
            val idSet = getDownloadedStickerPackIdSet()
            val list: MutableList<StickerPack> = ArrayList()
            for (packId in idSet) {
                list.add(StickerCache.getStickerPack(uid, packId))
            }
            return list
        }

    /**
     * Guava's ImmutableSet cannot be changed by callers, so iterating it here cannot alter the
     * downloaded id cache.
     */
    private fun getDownloadedStickerPackIdSet(): ImmutableSet<Long> {
        return DownloadedStickerPackIdListCache.get()
    }

    private fun storeStickerList(data: GetStickerPackDetailsResponseData) {
        // The pack id comes from the response itself, so the list is filed under the pack the
        // server returned.
        val packetId = data.stickerPack.id
        val uid = myUserId
        // Clears this pack's cached list before storing the new one. Reversing the two calls would
        // drop the list just received.
        StickerCache.clearStickerList(uid, packetId)
        StickerCache.storeStickerList(uid, packetId, data.stickerList)
    }

    private fun storeStickerData(data: GetStickerPackDetailsResponseData) {
        StickerCache.storeStickerData(myUserId, data.stickerList)
    }

    private fun storeStickerPackData(data: GetStickerPackDetailsResponseData) {
        StickerCache.storeStickerPackData(myUserId, data.stickerPack)
    }

    private fun storeRecommendedStickerPackList(data: GetRecommendedStickerPacksResponseData) {
        StickerCache.storeRecommendedStickerPackList(
            myUserId,
            data.recommendedStickerPackList
        )
    }

    /**
     * This overload is picked by the response type; recommended packs go to their own store call
     * rather than storeStickerPackData.
     */
    private fun storeStickerPackData(data: GetRecommendedStickerPacksResponseData) {
        StickerCache.storeRecommendedStickerPackData(
            myUserId,
            data.recommendedStickerPackList
        )
    }

    private fun storeStickerPackList(data: GetStickerPackListResponseData) {
        val uid = myUserId
        // Clears the user's pack list before storing, so that entries from an earlier response are
        // not kept alongside this one.
        StickerCache.clearStickerPackList(uid)
        StickerCache.storeStickerPackList(uid, data.stickerPackList)
    }

    /**
     * This overload stores the pack data itself, while storeStickerPackList records the list of
     * packs.
     */
    private fun storeStickerPackData(data: GetStickerPackListResponseData) {
        StickerCache.storeStickerPackData(myUserId, data.stickerPackList)
    }
}
