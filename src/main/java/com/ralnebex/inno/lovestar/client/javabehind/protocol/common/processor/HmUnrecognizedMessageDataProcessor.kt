/*
 * Passes a batch of unrecognized-message cache entries to CacheProxy, stored under the current
 * user's id. The only check is for an empty list, and the cache is not touched in that case.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.processor

import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

class HmUnrecognizedMessageDataProcessor : AbstractHmDataProcessor() {

    fun process(cacheDataList: List<UnrecognizedMessageCacheData>) {
        // An empty batch returns without calling the cache, so no empty write takes place.
        if (cacheDataList.isNotEmpty()) {
            CacheProxy.storeUnrecognizedMessageData(myUserId, cacheDataList)
        }
    }
}
