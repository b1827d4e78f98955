/*
 * Pulls the userId out of each UserIdContainer. The list keeps order and duplicates, while the set
 * drops duplicates, so ids 5, 5, 7 give {5, 7}.
 */
package com.ralnebex.inno.lovestar.client.core.extractor

import com.ralnebex.inno.client.common.base.model.UserIdContainer

object UserIdExtractor {
    fun extractUserIdList(containers: Iterable<UserIdContainer>): List<Long> =
        containers.map { it.userId }

    fun extractUserIdSet(containers: Iterable<UserIdContainer>): Set<Long> =
        containers.map { it.userId }.toSet()
}
