/*
 * Location message content made of a coordinate and an optional title and description pair.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content

import com.ralnebex.inno.lovestar.client.chat.model.message.content.AbstractMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate

class LocationMessageContent(val coordinate: Coordinate, val titleAndDesc: TitleAndDesc?) :
    AbstractMessageContent() {
    /**
     * Convenience constructor for a location with no title; the cast gives null an explicit type
     * for the primary constructor.
     */
    constructor(coordinate: Coordinate) : this(coordinate, null as TitleAndDesc?)

    override val contentType: MessageContent.Type
        get() = MessageContent.Type.LOCATION

    /**
     * The title is required, while the description may be null.
     */
    class TitleAndDesc(val title: String, val description: String?)
}
