/*
 * Keys for text moment content: one type key, one text key.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.moment.content

object MomentTextContentObject {

    const val TYPE = "tp"

    const val TEXT = "msg"
}
