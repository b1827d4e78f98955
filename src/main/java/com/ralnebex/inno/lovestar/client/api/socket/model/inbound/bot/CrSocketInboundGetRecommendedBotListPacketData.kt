/*
 * Holds a recommended-bot-list response made of a result code and a validity time. A nested type
 * describes one bot's profile and inline-mode settings.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user.SocketGetRecommendedBotListProtocol
import com.ralnebex.inno.lovestar.client.core.model.user.Name

open class CrSocketInboundGetRecommendedBotListPacketData(
    val result: SocketGetRecommendedBotListProtocol.Result,
    val validTime: Long
) {
    /**
     * Computed once at construction by reference comparison with SUCCEED, so it never changes
     * afterwards.
     */
    val isOperationSuccessful =
        SocketGetRecommendedBotListProtocol.Result.SUCCEED === result

    /**
     * A description that is null, empty or whitespace, such as "  ", is stored as null, so a
     * single null check covers every absent case.
     */
    open class CrBotUserData(
        userId: Long,
        val signature: String,
        val inlineModePrompt: String,
        val isInlineModeEnabled: Boolean,
        val avatarUrlExPfx: String,
        val isInlineGetLocationEnabled: Boolean,
        val nickname: Name,
        val welcomeMessage: String,
        _description: String?,
        val isInlineFeedback: Boolean,
        val username: String,
        val isInlineGetUserInformationEnabled: Boolean,
    ) : UserIdContainerImpl(userId) {
        // unify these meaningless values
        val description: String? =
            if (_description != null && !_description.isBlank()) _description else null
    }
}
