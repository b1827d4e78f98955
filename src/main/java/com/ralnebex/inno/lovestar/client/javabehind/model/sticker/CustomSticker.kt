/*
 * Models a user's custom sticker that wraps exactly one kind of message content. Each constructor
 * fixes type and fills the matching private content field, leaving the rest null, so only the
 * getter for that type returns a value and an UNKNOWN sticker returns null from all five. The
 * click counter is the only state that changes after construction, raised by addClickTimes, and it
 * drives compareTo, so sorted collections put the most-clicked stickers first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.sticker

import com.google.common.base.MoreObjects
import com.google.common.collect.ComparisonChain
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent

class CustomSticker : Comparable<CustomSticker> {
    val uuid: String

    val type: CustomStickerType

    /**
     * Starts at 0 for every constructor; changing it alters compareTo results, so an already
     * sorted collection has to be sorted again afterward.
     */
    var clickTimes: Long = 0

    var createTime: Long

    fun getPredefinedContent(): PredefinedMessageContent? {
        return predefinedContent
    }

    fun getGifContent(): GifMessageContent? {
        return gifContent
    }

    fun getImageContent(): ImageMessageContent? {
        return imageContent
    }

    fun getStickerContent(): StickerMessageContent? {
        return stickerContent
    }

    fun getVideoContent(): VideoMessageContent? {
        return videoContent
    }

    /**
     * The constructors differ only in the content parameter type, so a bare null argument is
     * ambiguous and needs a typed value to pick one.
     */
    constructor(uuid: String, predefinedContent: PredefinedMessageContent?, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.PREDEFINED
        this.predefinedContent = predefinedContent
        this.createTime = createTime
    }

    constructor(uuid: String, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.UNKNOWN
        this.createTime = createTime
    }

    constructor(uuid: String, videoContent: VideoMessageContent?, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.VIDEO
        this.videoContent = videoContent
        this.createTime = createTime
    }

    constructor(uuid: String, gifContent: GifMessageContent?, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.GIF
        this.gifContent = gifContent
        this.createTime = createTime
    }

    constructor(uuid: String, imageContent: ImageMessageContent?, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.IMAGE
        this.imageContent = imageContent
        this.createTime = createTime
    }

    constructor(uuid: String, stickerContent: StickerMessageContent?, createTime: Long) {
        this.uuid = uuid
        this.type = CustomStickerType.STICKER
        this.stickerContent = stickerContent
        this.createTime = createTime
    }

    fun addClickTimes() {
        clickTimes++
    }

    /**
     * Click count is compared in reverse, then creation time ascending: 5 clicks sorts before 2,
     * and with equal clicks createTime 100 sorts before 200.
     */
    override fun compareTo(other: CustomSticker): Int {
        return ComparisonChain
            .start()
            .compare(other.clickTimes, this.clickTimes)
            .compare(this.createTime, other.createTime)
            .result()
    }

    /**
     * Leaves out type and content, so two stickers of different kinds can print alike.
     */
    override fun toString(): String {
        return MoreObjects
            .toStringHelper(CustomSticker::class.java)
            .add("uuid", uuid)
            .add("clickTimes", clickTimes)
            .add("createTime", createTime)
            .toString()
    }

    private var predefinedContent: PredefinedMessageContent? = null
    private var stickerContent: StickerMessageContent? = null
    private var imageContent: ImageMessageContent? = null
    private var videoContent: VideoMessageContent? = null
    private var gifContent: GifMessageContent? = null
}
