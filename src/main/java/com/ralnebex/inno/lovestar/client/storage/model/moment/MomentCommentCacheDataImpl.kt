/*
 * Stores each constructor argument as the matching MomentCommentCacheData property and adds no
 * logic, so values pass through as given.
 */
package com.ralnebex.inno.lovestar.client.storage.model.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent

public class MomentCommentCacheDataImpl(
    override val id: Long,
    override val senderId: Long,
    override val timestamp: Long,
    override val isNew: Boolean,
    override val content: MomentCommentContent
) : MomentCommentCacheData
