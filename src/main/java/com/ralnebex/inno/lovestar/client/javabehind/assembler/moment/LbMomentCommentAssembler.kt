/*
 * Turns the server's reply to a create-comment request into a MomentComment by the current user.
 * The id and timestamp come from the reply, and the moment id and content come from the outbound
 * data the reply carries.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.moment

import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.moment.MomentComment
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.moment.HttpInboundCreateMomentCommentPacketData

object LbMomentCommentAssembler {

    @JvmStatic
    fun assemble(data: HttpInboundCreateMomentCommentPacketData): MomentComment {
        val outboundData = data.outboundData
        val me = Me.get()
        val displayInfo = UserDisplayInfoImpl(me.userId, me.nickname, me.avatarUrlExPfx)
        // The fifth argument is fixed to false here; the cached path fills that slot from isNew.
        return MomentComment(data.commentId, outboundData.momentId, displayInfo, data.timestamp, false, outboundData.content)
    }
}
