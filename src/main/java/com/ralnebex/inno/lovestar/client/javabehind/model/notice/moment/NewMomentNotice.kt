/*
 * A moment notice that adds momentId and reports Notice.Type.NEW_MOMENT as its type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment

import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice

class NewMomentNotice(
        senderUid: Long, senderNickname: String,
        val momentId: Long
) : AbstractMomentNotice(senderUid, senderNickname) {
    override val type = Notice.Type.NEW_MOMENT
}
