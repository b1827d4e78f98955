/*
 * Cached record of a shown promotion, keyed by the inherited id and carrying a timestamp.
 */
package com.ralnebex.inno.lovestar.client.storage.model.promotion

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl

class ShownPromotionCacheData(
    id: Long,
    val timestamp: Long
) : IdContainerImpl(id)
