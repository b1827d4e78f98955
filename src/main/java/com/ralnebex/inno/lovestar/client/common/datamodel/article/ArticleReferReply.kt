/*
 * Immutable comment record with the sender's id, nickname, avatar, text, timestamp and an isAuthor
 * flag; its id is held by IdContainerImpl.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl

class ArticleReferReply(
    id: Long,
    val senderId: Long,
    val nickname: String,
    val isAuthor: Boolean,
    val avatarUrlExPfx: String,
    val commentText: String,
    val timestamp: Long,
) : IdContainerImpl(id)
