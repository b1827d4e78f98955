/*
 * Describes one comment on a moment, linked to it by momentId.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo

class MomentComment(
        val id: Long,
        val momentId: Long,
        val sender: UserDisplayInfo,
        val timestamp: Long,
        val isNew: Boolean,
        val content: MomentCommentContent
)
