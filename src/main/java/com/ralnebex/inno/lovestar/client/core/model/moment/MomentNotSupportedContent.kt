/*
 * Shared singleton for moment content whose type is UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

object MomentNotSupportedContent : MomentContent {
    override val type: MomentContent.Type = MomentContent.Type.UNKNOWN
}
