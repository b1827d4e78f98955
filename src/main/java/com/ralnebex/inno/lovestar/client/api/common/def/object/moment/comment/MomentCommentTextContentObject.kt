/*
 * Text-comment keys, holding the same two values as MomentTextContentObject.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.moment.comment

object MomentCommentTextContentObject {

    const val TYPE = "tp"

    const val TEXT = "msg"
}
