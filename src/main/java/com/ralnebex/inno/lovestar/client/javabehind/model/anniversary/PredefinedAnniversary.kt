/*
 * Anniversary template with no id or timestamp, only the base text, type and remindBeforeDays.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.anniversary

import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType

class PredefinedAnniversary(text: String, type: AnniversaryType, remindBeforeDays: Int) :
    AbstractAnniversary(text, type, remindBeforeDays)
