/*
 * Base for both anniversary kinds, holding their shared text, type and remindBeforeDays.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.anniversary

import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType

abstract class AbstractAnniversary(
    val text: String,
    val type: AnniversaryType,
    val remindBeforeDays: Int
)
