/*
 * Shared singleton for comment content whose type is UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

object MomentCommentNotSupportedContent : MomentCommentContent {
    override val type: MomentCommentContent.Type = MomentCommentContent.Type.UNKNOWN
}
