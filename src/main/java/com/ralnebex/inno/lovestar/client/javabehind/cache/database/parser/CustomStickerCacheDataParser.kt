/*
 * Turns stored sticker rows, each a map from column name to string, into an immutable list of
 * CustomSticker objects. Each row is parsed inside its own try, so a row that fails is logged and
 * dropped while the loop goes on with the rest.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.CustomStickerSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomStickerType

object CustomStickerCacheDataParser {

    @JvmStatic
    fun parse(mapList: List<Map<String, String>>): List<CustomSticker> {
        val builder = ImmutableList.builder<CustomSticker>()
        for (map in mapList) {
            try {
                // A missing key makes !! throw, and a non-numeric value makes toLong throw; either
                // way the row ends up in the catch below.
                val clickTimes = map["clickTimes"]!!.toLong()
                val createTime = map["createTime"]!!.toLong()
                val data = UrlCodec.decode(map["data"])

                val sticker = CustomStickerSerializer.deserialize(data)
                // Rows of UNKNOWN type are skipped silently, unlike rows that throw.
                if (sticker.type == CustomStickerType.UNKNOWN) continue

                sticker.clickTimes = clickTimes
                sticker.createTime = createTime
                builder.add(sticker)
            } catch (e: Exception) {
                Logger.log(e)
            }
        }
        return builder.build()
    }
}
