/*
 * Converts UrlMetadata to and from a flat JSON string for the cache, storing the title,
 * description and timestamp under the short keys title, desc and tmstp. serialize and deserialize
 * must use the same key names, because a record written by one is read back only by the other.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.misc

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata

/**
 * URL元数据缓存数据序列化器
 */
object LbUrlMetadataSerializer {

    /**
     * 将JSON字符串反序列化为[UrlMetadata]对象
     * @param rawData 待解析的JSON字符串
     * @return 解析而来的[UrlMetadata]对象
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String?): UrlMetadata {
        val content = Serializer.createJsonObject(rawData)
        val title = JsonParser.getStringOrEmpty(content, "title")
        val desc = JsonParser.getStringOrEmpty(content, "desc")
        val timestamp = content.getLongOrNotSet("tmstp")
        return UrlMetadata(title, desc, timestamp)
    }

    /**
     * 将[UrlMetadata]对象序列化为String格式
     * @param metadata 待序列化的[UrlMetadata]对象
     * @return 转换后的String
     */
    @JvmStatic
    fun serialize(metadata: UrlMetadata): String {
        // Writes exactly the three keys that deserialize reads, so adding a field to UrlMetadata
        // needs a matching change in both methods.
        return JsonBuilder()
            .append("title", metadata.title)
            .append("desc", metadata.desc)
            .append("tmstp", metadata.timestamp)
            .build()
            .toString()
    }
}
