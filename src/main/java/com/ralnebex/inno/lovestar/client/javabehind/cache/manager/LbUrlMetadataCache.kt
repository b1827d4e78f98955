/*
 * Caches url metadata per owner, keyed by owner uid and the result of Md5Util.md5Encrypt(url),
 * with values kept as text from LbUrlMetadataSerializer in the storage supplied by
 * LbAbstractCache.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.common.util.Md5Util
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.misc.LbUrlMetadataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata
import com.ralnebex.inno.lovestar.client.storage.storage.base.StringKeyStringValueUserStorage

class LbUrlMetadataCache: LbAbstractCache() {

    operator fun get(ownerUid: Long, url: String): UrlMetadata? {
        var result: UrlMetadata? = null
        // Looking up the transformed url rather than the raw one means get and store must apply
        // the same Md5Util call to match.
        val rawData: String? = urlMetaStorage[ownerUid, Md5Util.md5Encrypt(url)]
        if (rawData != null) {
            // Returns null both when nothing is stored and when the stored text fails to parse;
            // the JsonException is only logged.
            try {
                result = LbUrlMetadataSerializer.deserialize(rawData)
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return result
    }

    fun store(ownerUid: Long, url: String, metadata: UrlMetadata?) {
        // The metadata!! throws NullPointerException for a null value, so callers must pass
        // non-null metadata despite the nullable parameter type.
        urlMetaStorage.store(ownerUid, Md5Util.md5Encrypt(url), LbUrlMetadataSerializer.serialize(metadata!!))
    }

    private val urlMetaStorage: StringKeyStringValueUserStorage
        get() = storage.getUrlMetadataStorage()

}
