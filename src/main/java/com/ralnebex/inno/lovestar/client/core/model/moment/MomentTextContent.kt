/*
 * Moment content carrying plain text, tagged TEXT.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

class MomentTextContent(val text: String) : MomentContent {
    override val type: MomentContent.Type = MomentContent.Type.TEXT
}
