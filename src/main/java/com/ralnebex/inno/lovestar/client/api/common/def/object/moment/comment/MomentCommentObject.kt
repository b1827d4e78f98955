/*
 * Key names for a moment comment; the values mmntid, uid, unk, pt, tp and tmstp repeat those in
 * MomentObject.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.moment.comment

object MomentCommentObject {

    const val MOMENT_ID = "mmntid"

    const val COMMENT_ID = "mmntrid"

    const val SENDER_USER_ID = "uid"

    const val SENDER_NICKNAME = "unk"

    const val SENDER_AVATAR_URL_EX_PFX = "pt"

    const val CONTENT = "mmntrlc"

    const val CONTENT_TYPE = "tp"

    const val NEW_FLAG = "in"

    const val TIMESTAMP = "tmstp"
}
