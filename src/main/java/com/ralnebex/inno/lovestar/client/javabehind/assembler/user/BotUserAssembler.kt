/*
 * Turns one bot entry from the recommended bot list socket packet into a BotUser by copying its
 * fields into a BotUserImpl, splitting the nickname into its text, pinyin and acronym parts.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.user

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUserImpl

object BotUserAssembler {

    @JvmStatic
    fun assemble(data: SocketInboundGetRecommendedBotListPacketData.BotUserData): BotUser =
        data.run {
            // fullDataCached is always true and accountClosed always false, whatever the packet
            // holds. Inside data.run the right-hand names resolve to the packet entry's own
            // properties, and several are renamed on the way, e.g. description becomes desc.
            BotUserImpl(
                userId = userId,
                desc = description,
                avatarUrlExPfx = avatarUrlExPfx,
                fullDataCached = true,
                nickname = nickname.text,
                nicknamePinyin = nickname.pinyin,
                nicknameAcronym = nickname.acronym,
                accountClosed = false,
                username = username,
                signature = signature,
                welcomeMessage = welcomeMessage,
                inlineModeEnabled = isInlineModeEnabled,
                inlineRequestMyLocation = isInlineGetLocationEnabled,
                inlineRequestMyInformation = isInlineGetUserInformationEnabled,
                inlineModePrompt = inlineModePrompt,
                inlineFeedback = isInlineFeedback,
                commandList = commandList
            )
        }
}
