/*
 * Immutable advert settings: id, integer type, optional reward name and reward count.
 */
package com.ralnebex.inno.lovestar.client.core.model.advert

class AdvertConfigData constructor(
    val advertId: String,
    val advertType: Int,
    val rewardName: String?,
    val rewardCount: Int
)
