/*
 * Base for message contents that are never the null content, because isNull is final and always
 * false.
 */
package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * @property [isNull] [Boolean] 是否为空。
 */
abstract class AbstractMessageContent : MessageContent {
    final override val isNull: Boolean
        get() = false
}
