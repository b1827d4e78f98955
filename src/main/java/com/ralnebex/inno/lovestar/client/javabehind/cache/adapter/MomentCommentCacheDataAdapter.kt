/*
 * Presents a MomentComment as MomentCommentCacheData, reading every field once at construction and
 * keeping only the sender's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.adapter

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData

/**
 * The comment parameter is not kept as a property, so later changes to it never reach this
 * adapter.
 */
class MomentCommentCacheDataAdapter(comment: MomentComment) : MomentCommentCacheData {
    override val content = comment.content

    override val id = comment.id

    override val senderId = comment.sender.id

    override val timestamp = comment.timestamp

    override val isNew = comment.isNew
}
