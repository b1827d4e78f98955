/*
 * Reads and writes an owner's WeChatQrCode in the inherited long-key string store under the fixed
 * key 44, converting it with WeChatQrCodeSerializer in both directions.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.misc.WeChatQrCode
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.misc.WeChatQrCodeSerializer
import com.ralnebex.inno.lovestar.client.storage.cache.LbAbstractUserRegistryDatabaseCache
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage

class UserRegistryDatabaseCache(storage: LongKeyStringValueUserStorage) : LbAbstractUserRegistryDatabaseCache(storage) {
    
    /**
     * Returns null both when no value is stored and when the stored JSON fails to parse; the parse
     * failure is logged, not thrown.
     */
    fun getWeChatQrCode(ownerUid: Long): WeChatQrCode? {
        var qrCode: WeChatQrCode? = null
        val value: String? = get(ownerUid, 44L)
        if (value != null) {
            try {
                qrCode = WeChatQrCodeSerializer.deserialize(value)
            } catch (e: JsonException) {
                Logger.log(e)
            }
        }
        return qrCode
    }
    
    fun storeWeChatQrCode(ownerUid: Long, qrCode: WeChatQrCode) {
        // Uses the same key 44 that getWeChatQrCode reads, so the two must change together.
        store(ownerUid, 44L, WeChatQrCodeSerializer.serialize(qrCode).toString())
    }
    
}
