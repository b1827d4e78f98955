/*
 * Applies one bot entry from a recommended-bot-list packet to a cached BotUser, writing only
 * fields whose values differ and returning whether anything was written. Nickname and acronym are
 * handed to NicknameDataSource, and the remaining fields are compared one by one with null-safe
 * equality, so a null on one side counts as a change unless both are null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.bot

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

class GetRecommendedBotListPacketBotDataSource(
    private val data: SocketInboundGetRecommendedBotListPacketData.BotUserData
) {
    /**
     * @return 所有用户属性是否是有没任何一个变化。true：有变化；false：没变化
     */
    fun into(user: BotUser): Boolean {
        // Seeds the flag with the nickname result, so a changed nickname alone makes the method
        // return true even if every later field matches.
        var anyChanged = NicknameDataSource(data.nickname).into(user)
        if (!Objects.equal(data.username, user.username)) {
            anyChanged = true
            user.username = data.username
        }
        if (!Objects.equal(data.signature, user.signature)) {
            anyChanged = true
            user.signature = data.signature
        }
        if (!Objects.equal(data.avatarUrlExPfx, user.avatarUrlExPfx)) {
            anyChanged = true
            user.avatarUrlExPfx = data.avatarUrlExPfx
        }
        // Several packet fields map to differently named BotUser fields here and below, such as
        // description to desc and isInlineGetLocationEnabled to isInlineRequestMyLocation.
        if (!Objects.equal(data.description, user.desc)) {
            anyChanged = true
            user.desc = data.description
        }
        if (!Objects.equal(data.welcomeMessage, user.welcomeMessage)) {
            anyChanged = true
            user.welcomeMessage = data.welcomeMessage
        }
        if (data.isInlineModeEnabled != user.isInlineModeEnabled) {
            anyChanged = true
            user.isInlineModeEnabled = data.isInlineModeEnabled
        }
        if (data.isInlineGetLocationEnabled != user.isInlineRequestMyLocation) {
            anyChanged = true
            user.isInlineRequestMyLocation = data.isInlineGetLocationEnabled
        }
        if (data.isInlineGetUserInformationEnabled != user.isInlineRequestMyInformation) {
            anyChanged = true
            user.isInlineRequestMyInformation = data.isInlineGetUserInformationEnabled
        }
        if (!Objects.equal(data.inlineModePrompt, user.inlineModePrompt)) {
            anyChanged = true
            user.inlineModePrompt = data.inlineModePrompt
        }
        if (data.isInlineFeedback != user.isInlineFeedback) {
            anyChanged = true
            user.isInlineFeedback = data.isInlineFeedback
        }
        // Kotlin != here is null-safe equals, like Objects.equal above. For example, if only
        // signature differs, only signature is reassigned and the method returns true.
        if (data.commandList != user.commandList) {
            anyChanged = true
            user.commandList = data.commandList
        }
        return anyChanged
    }

}
