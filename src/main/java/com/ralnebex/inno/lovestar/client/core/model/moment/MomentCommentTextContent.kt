/*
 * Comment content carrying plain text, tagged TEXT.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

class MomentCommentTextContent(val text: String) : MomentCommentContent {
    override val type: MomentCommentContent.Type = MomentCommentContent.Type.TEXT
}
