/*
 * Defines the mutable contract for a chat message: its identity, sender details, timing, delivery
 * status, direction, and optional reply and bot-source links. Status and Direction convert to and
 * from integer codes, and their toString returns that code, so the printed value round-trips
 * through from.
 */
package com.ralnebex.inno.lovestar.client.core.model.chat.message

import com.ralnebex.inno.lovestar.client.core.model.bot.BotMessageSource
import com.ralnebex.inno.lovestar.client.core.model.user.User

interface Message {

    var uuid: String
    var senderId: Long
    var senderAvatarExPfx: String
    var senderUserType: User.Type
    var senderSignature: String?
    var timestamp: Long
    var status: Status
    var cursor: Long
    var direction: Direction
    var notificationContent: String
    var alternativeMessage: String
    var minVersion: String
    var replyMessageUuid: String?
    var botMessageSource: BotMessageSource?
    var isDoNotCount: Boolean

    enum class Status(val value: Int) {
        UNKNOWN(-1),
        SENDING(0),
        SERVER_RECEIVED(1),
        READ(2),
        FAILED(3),
        SENDING_ATTACHMENT(4),
        BANNED(5);

        /**
         * Yields the numeric code rather than the name, so READ prints as 2, and from(2) parses it
         * back.
         */
        override fun toString(): String {
            return value.toString()
        }

        companion object {
            @JvmStatic
            fun from(value: Int): Status {
                // Starting at UNKNOWN means any code without a match, such as 6, maps to UNKNOWN
                // instead of failing.
                var status = UNKNOWN
                for (stat in values()) {
                    if (value == stat.value) {
                        status = stat
                        break
                    }
                }
                return status
            }
        }
    }

    enum class Direction(val value: Int) {
        UNKNOWN(-1),
        OUT(0), // to other user
        IN(1); // from other user

        override fun toString(): String {
            return value.toString()
        }

        companion object {
            @JvmStatic
            fun from(value: Int): Direction {
                // As in Status.from, an unmatched code such as 2 falls back to UNKNOWN (-1).
                var direction = UNKNOWN
                for (dir in values()) {
                    if (dir.value == value) {
                        direction = dir
                        break
                    }
                }
                return direction
            }
        }
    }

}
