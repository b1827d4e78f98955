/*
 * Builds the chat's recommended bot list from the cache, dropping closed accounts, then duplicates
 * by user id, then bots without inline mode, and finally sorting by nickname acronym.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher

import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

class ChatRecommendedBotListFetcher : RecommendedBotListFetcher() {
    fun fetch(): List<BotUser> {
        return sortByDisplayNameAcronym(
            removeInlineModeDisabledBotUsers(
                removeDuplicated(
                    removeAccountClosed(getRecommendedBotListFromCache())
                )
            )
        )
    }
}
