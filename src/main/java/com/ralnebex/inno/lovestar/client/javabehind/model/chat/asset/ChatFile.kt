/*
 * Models a shared chat file with audio-style metadata. Empty strings and non-positive numbers are
 * stored as given but read back as null, so callers can treat null as absent.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset

import com.google.common.base.Strings
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

class ChatFile(
    id: Long, cursor: Long, timestamp: Long, uuid: String,
    val urlExPfx: String, size: Long, val filename: String, sender: Sender,
    title: String, artist: String, private val durationValue: Int
) : ChatAsset(id, cursor, timestamp, uuid, sender) {
    private var sizeValue: Long = size
    private var titleValue: String? = title
    private val artistValue: String? = artist
    /**
     * Guava's emptyToNull turns an empty artist into null, so callers get null instead of an empty
     * string.
     */
    fun getArtist(): String? = Strings.emptyToNull(artistValue)

    /**
     * A duration of 0 or less is reported as null.
     */
    val duration: Int?
        get() = if (durationValue > 0) durationValue else null
    /**
     * A size of zero or less reads as null; for example, setSize(0) makes getSize() return null.
     */
    fun getSize(): Long? = if (0 < sizeValue) sizeValue else null
    fun setSize(size: Long) {
        sizeValue = size
    }

    fun getTitle(): String? = Strings.emptyToNull(titleValue)
    fun setTitle(title: String) {
        titleValue = title
    }


    /**
     * The full URL is not stored; it is rebuilt on each call by passing urlExPfx to
     * CoreUtil.addResourcePrefix.
     */
    fun getUrl(): String = CoreUtil.addResourcePrefix(urlExPfx)
}
