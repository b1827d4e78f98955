/*
 * Message content for an audio file, holding its name, size, duration and tags together with
 * mutable playback state: a listened flag, a listened count and a local file path. The setters for
 * that state return this, so calls can be chained. Empty title and local path values read as null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class AudioFileMessageContent
    (
    attachmentUploaded: Boolean, val filename: String, val urlExPfx: String,
    val size: Long?, duration: Int?, title: String?, artist: String?
) : MessageContentWithAttachment(attachmentUploaded) {
    // Assigned in the init block and kept mutable so setDuration can replace it later.
    var duration: Int?
    private var listened = false
    // Stored separately from the listened flag; setting one does not change the other.
    private var listenedCountValue = 0
    private var localPathValue: String? = null
    // The title keeps its raw value and is normalized on each read, while the artist is normalized
    // once in init.
    private val titleValue: String?
    val artist: String?

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.AUDIO_FILE

    val listenedCount: Int
        get() = listenedCountValue

    fun setListenedCount(listenedCount: Int): AudioFileMessageContent {
        this.listenedCountValue = listenedCount
        return this
    }

    val isListened: Boolean
        get() = listened

    fun setDuration(duration: Int) {
        this.duration = duration
    }

    val localPath: String?
        get() = Strings.emptyToNull(localPathValue)

    fun setLocalPath(localPath: String?): AudioFileMessageContent {
        localPathValue = localPath
        return this
    }

    val title: String?
        get() = Strings.emptyToNull(titleValue)

    // Rebuilt from the unprefixed path on every read rather than stored.
    val url: String
        get() = CoreUtil.addResourcePrefix(urlExPfx)

    fun setListened(listened: Boolean): AudioFileMessageContent {
        this.listened = listened
        return this
    }

    // Runs after the property initializers above, so duration, title and artist receive their
    // constructor values here.
    init {
        this.duration = duration
        this.titleValue = title
        this.artist = Strings.emptyToNull(artist)
    }
}
