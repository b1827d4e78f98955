/*
 * Exposes sticker operations to Java as plain functions on one singleton. Each function passes its
 * arguments unchanged to StickerAgent and returns whatever the agent returns, so every return type
 * is inferred from the agent. No state is held here; caching, click counts and download records
 * all sit behind StickerAgent. Some facade names differ from the agent members they call, and a
 * few of them read agent properties instead of calling functions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.sticker.HttpOutboundGetStickerPackDetailsRequestData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.agent.StickerAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker

/**
 * Java 到 Kotlin behind 层的 Facade 模式封装层。
 *
 * 用于避免 Java 感知调用 Kotlin 的接口。
 */
object StickerFacade {
    fun addClickTimes(uuid: String) = StickerAgent.addClickTimes(uuid)

    fun addCustomSticker(customSticker: CustomSticker) = StickerAgent.addCustomSticker(customSticker)

    /**
     * Calls addDefaultStickerClickCount, so search the agent for Count, not Times.
     */
    fun addDefaultStickerClickTimes(key: String) = StickerAgent.addDefaultStickerClickCount(key)

    fun addStickerClickTimes(packetId: Long, id: Long) = StickerAgent.addStickerClickTimes(packetId, id)

    fun containsCustomSticker(uuid: String) = StickerAgent.containsCustomSticker(uuid)

    fun getAllCustomStickers() = StickerAgent.getAllCustomStickers()

    /**
     * Reads the agent property again on each call, so callers always get the agent's current value
     * rather than a copy kept here.
     */
    fun getAllDefaultStickerClickTimes() = StickerAgent.allDefaultStickerClickTimes

    fun getDefaultStickerClickTimes(key: String) = StickerAgent.getDefaultStickerClickCount(key)

    fun getDownloadedStickerPackList() = StickerAgent.downloadedStickerPackList

    fun getRecommendedStickerPackListFromCache() = StickerAgent.recommendedStickerPackListFromCache

    fun getStickerListFromCache(id: Long) = StickerAgent.getStickerListFromCache(id)

    fun getStickerPackFromCache(id: Long) = StickerAgent.getStickerPackFromCache(id)

    fun getStickerPackListFromCache() = StickerAgent.stickerPackListFromCache

    fun isStickerPackDownloaded(stickerPackId: Long) = StickerAgent.isStickerPackDownloaded(stickerPackId)

    fun removeCustomSticker(uuid: String) = StickerAgent.removeCustomSticker(uuid)

    fun removeDownloadedStickerPack(stickerPackId: Long) = StickerAgent.removeDownloadedStickerPack(stickerPackId)

    /**
     * The callback is nullable and is passed on as is; this facade does not check it.
     */
    fun sendGetRecommendedStickerPacksRequest(callback: HttpCallback?) = StickerAgent.sendGetRecommendedStickerPacksRequest(callback)

    fun sendGetStickerPackDetailsRequest(callback: HttpCallback?, data: HttpOutboundGetStickerPackDetailsRequestData) = StickerAgent.sendGetStickerPackDetailsRequest(callback, data)

    fun sendGetStickerPackListRequest(callback: HttpCallback?) = StickerAgent.sendGetStickerPackListRequest(callback)

    fun storeDownloadedStickerPack(stickerPackId: Long) = StickerAgent.storeDownloadedStickerPack(stickerPackId)

    /**
     * Calls updateDownloadedStickerPackList, not a store method, even though the facade name says
     * store.
     */
    fun storeDownloadedStickerPackList(stickerPackIdList: List<Long>) = StickerAgent.updateDownloadedStickerPackList(stickerPackIdList)
}
