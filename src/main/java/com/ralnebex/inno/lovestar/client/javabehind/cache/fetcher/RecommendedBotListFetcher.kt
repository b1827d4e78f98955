/*
 * Provides steps for building recommended bot lists: one reads bot ids from the shared registry
 * and resolves them to bot users, and the others filter, deduplicate or sort such lists, each
 * returning a new list.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.user.BotUser

open class RecommendedBotListFetcher {
    /**
     * Keeps the registry's order; ids that do not resolve to a bot user are skipped, for example
     * [3, 7, 5] with 7 not a bot gives [3, 5].
     */
    fun getRecommendedBotListFromCache(): List<BotUser> {
        val result: ImmutableList.Builder<BotUser> = ImmutableList.Builder<BotUser>()
        val recommendedBotList: ImmutableList<Long> = registryCache.recommendedBotList
        val botUsers: Map<Long, BotUser> = CachedUserDataFetcher.getBotUsers(recommendedBotList)
        for (id in recommendedBotList) {
            if (botUsers.keys.contains(id)) {
                result.add(botUsers[id]!!)
            }
        }
        return result.build()
    }
    
    fun removeAccountClosed(botUsers: Iterable<BotUser>): List<BotUser> {
        val activeBotUsers: MutableList<BotUser> = ArrayList<BotUser>()
        for (botUser: BotUser in botUsers) {
            if (!botUser.isAccountClosed) {
                activeBotUsers.add(botUser)
            }
        }
        return activeBotUsers
    }
    
    /**
     * toMap keeps the last bot for each id at the position of its first occurrence, for example
     * [A(1), B(2), A'(1)] gives [A', B].
     */
    fun removeDuplicated(botUsers: Iterable<BotUser>): Collection<BotUser> {
        val pairList: MutableList<Pair<Long, BotUser>> = ArrayList<Pair<Long, BotUser>>()
        for (botUser in botUsers) {
            pairList.add(Pair(botUser.userId, botUser))
        }
        return pairList.toMap().values
    }
    
    fun removeInlineModeDisabledBotUsers(botUsers: Iterable<BotUser>): List<BotUser> {
        val result: MutableList<BotUser> = ArrayList<BotUser>()
        for (botUser in botUsers) {
            if (botUser.isInlineModeEnabled) {
                result.add(botUser)
            }
        }
        return result
    }
    
    fun sortByDisplayNameAcronym(botUserList: List<BotUser>): List<BotUser> {
        // sortedBy is stable, so bots with equal acronyms keep their incoming order.
        return botUserList.sortedBy { it.nicknameAcronym }
    }
    
    /**
     * Fetched from CacheProxy on every access; this class holds no copy.
     */
    private val registryCache: SharedRegistry
        get() = CacheProxy.getRegistryCache()
}
