/*
 * Extends the recommended-bot-list response with the list of bots and a separate gif bot user id.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user.SocketGetRecommendedBotListProtocol
import com.ralnebex.inno.lovestar.client.core.model.bot.BotCommand
import com.ralnebex.inno.lovestar.client.core.model.user.Name

class SocketInboundGetRecommendedBotListPacketData(
    result: SocketGetRecommendedBotListProtocol.Result,
    validTime: Long,
    val botUserDataList: List<BotUserData>,
    val gifBotUserId: Long
) : CrSocketInboundGetRecommendedBotListPacketData(result, validTime) {
    /**
     * The constructor order differs from the parent's, and the arguments are reordered in the
     * super call, so positional callers must follow this class's order. The parent turns a blank
     * desc into null. commandList exists only at this level.
     */
    class BotUserData(
        userId: Long,
        username: String,
        nickname: Name,
        signature: String,
        avatarUrlExPfx: String,
        desc: String?,
        welcomeMessage: String,
        inlineModeEnabled: Boolean,
        inlineGetLocationEnabled: Boolean,
        inlineGetUserInformationEnabled: Boolean,
        inlineModePrompt: String,
        inlineFeedback: Boolean,
        val commandList: List<BotCommand>
    ) : CrSocketInboundGetRecommendedBotListPacketData.CrBotUserData(
        userId,
        signature,
        inlineModePrompt,
        inlineModeEnabled,
        avatarUrlExPfx,
        inlineGetLocationEnabled,
        nickname,
        welcomeMessage,
        desc,
        inlineFeedback,
        username,
        inlineGetUserInformationEnabled,
    )
}
