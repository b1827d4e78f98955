/*
 * Base for non-null media chat content; isNull is fixed false and final, so subclasses supply only
 * their type.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

abstract class NotNullMediaChatMessageContentCacheData : MediaChatMessageContentCacheData {
    final override val isNull: Boolean = false
}
