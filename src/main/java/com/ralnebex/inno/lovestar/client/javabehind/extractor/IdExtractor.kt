/*
 * Pulls the id out of each IdContainer, either as a list that keeps input order and duplicates or
 * as a HashSet that drops them.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainer

import kotlin.jvm.JvmStatic

object IdExtractor {

    @JvmStatic
    fun extractIdList(containers: Collection<IdContainer>): List<Long> = containers.map { it.id }

    @JvmStatic
    fun extractIdSet(containers: Collection<IdContainer>): Set<Long> = containers.mapTo(HashSet()) { it.id }
}
