/*
 * Describes a sticker message: the pack id, description, Base64 preview and version are kept
 * exactly as given, while the download URL is derived from the raw urlExPfx once, when the object
 * is built.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class StickerMessageContent(
        /** 表情包 id  */
        val stickerPackId: Long,
        /** 表情图片下载 URL  */
        val urlExPfx: String,
        /** 表情描述文本  */
        val desc: String,
        /**
         * 表情预览 Base64 原始数据
         */
        val base64EncodePreviewPhotoData: String,
        version: String
) : AbstractMessageContent() {
    /** 表情包版本号 */
    val version: String

    /** 表情图片下载 URL  */
    val url: String

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.STICKER

    init {
        // The prefixed URL is computed only here, so reading url does no work later and urlExPfx
        // keeps the unprefixed value.
        url = CoreUtil.addResourcePrefix(urlExPfx)

        this.version = version
    }
}
