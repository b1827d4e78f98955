/*
 * Maps file-attachment message content to and from cached JSON under short keys. deserialize pulls
 * URL, file name, size, local path, preview data and the upload flag and passes them straight to
 * the constructor; serialize writes them back and leaves out the optional ones.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.message.content

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent

object FileMessageContentSerializer {

    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): FileMessageContent {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        // Missing "url" and "fn" give empty strings, while "lp" and "bpp" stay null when absent
        // and are passed to the constructor as null.
        val attachmentUploaded = jsonObject.getBooleanOrFalse("au")
        val urlExPfx = JsonParser.getStringOrEmpty(jsonObject, "url")
        val filename = JsonParser.getStringOrEmpty(jsonObject, "fn")
        val size = jsonObject.getLong("siz")
        val localPath = JsonParser.getString(jsonObject, "lp")
        val previewData = JsonParser.getString(jsonObject, "bpp")
        return FileMessageContent(
            attachmentUploaded,
            filename,
            urlExPfx,
            size,
            previewData,
            localPath
        )
    }

    fun serialize(content: FileMessageContent): JsonObject {
        return JsonBuilder()
            .append("url", content.urlExPfx)
            .append("fn", content.filename)
            .appendIfTrue("au", content.isAttachmentUploaded)
            .appendIfNotNull("siz", content.size)
            .appendIfNotNull("bpp", content.previewData)
            .appendIfNotNull("lp", content.localPath)
            .build()
    }
}
