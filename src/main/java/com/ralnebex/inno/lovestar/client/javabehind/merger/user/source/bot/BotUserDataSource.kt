/*
 * Contract for sources that write their values onto a BotUser and report whether any changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.bot

import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

interface BotUserDataSource {
    /**
     * @return 用户属性是否有任何一个变化。true：有变化；false：没变化
     */
    fun into(user: BotUser): Boolean
}
