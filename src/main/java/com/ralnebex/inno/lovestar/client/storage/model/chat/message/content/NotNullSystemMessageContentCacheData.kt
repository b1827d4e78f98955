/*
 * Base for non-null system message content; isNull is fixed false and final, so subclasses supply
 * only their type.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content

abstract class NotNullSystemMessageContentCacheData : SystemMessageContentCacheData {
    final override val isNull: Boolean = false
}
