/*
 * Writes a Name's text and acronym onto a BotUser's nickname fields and serves as the nickname
 * step of GetRecommendedBotListPacketBotDataSource.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.bot

import com.google.common.base.Objects
import com.ralnebex.inno.lovestar.client.core.model.user.Name
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

class NicknameDataSource(
    private val nickname: Name
) : BotUserDataSource {
    /**
     * Checks text and acronym independently: with stored text "A" and acronym "a" and a new
     * acronym "b", only the acronym is written and true is returned.
     */
    override fun into(user: BotUser): Boolean {
        var anyChanged = false
        if (!Objects.equal(user.nickname, nickname.text)) {
            user.nickname = nickname.text
            anyChanged = true
        }
        if (!Objects.equal(user.nicknameAcronym, nickname.acronym)) {
            user.nicknameAcronym = nickname.acronym
            anyChanged = true
        }
        return anyChanged
    }

}
