/*
 * Collects the cursor of each CursorContainer into a mutable set, so duplicate cursors collapse to
 * one entry.
 */
package com.ralnebex.inno.lovestar.client.core.extractor

import com.ralnebex.inno.client.common.base.model.CursorContainer

object CursorExtractor {
    @JvmStatic
    fun extractCursorSet(containers: Collection<CursorContainer>): MutableSet<Long> =
        containers.map { it.cursor }.toMutableSet()
}
