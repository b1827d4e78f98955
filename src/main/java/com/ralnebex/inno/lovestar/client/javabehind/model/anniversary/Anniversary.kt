/*
 * Stored anniversary with id, background, timestamp, edit and remove permissions and calendar
 * type. Text, type and remindBeforeDays pass straight to AbstractAnniversary.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.anniversary

import com.ralnebex.inno.lovestar.client.common.datamodel.anniversary.AnniversaryType
import com.ralnebex.inno.lovestar.client.common.datamodel.type.CalendarType

class Anniversary(
    val id: Long,
    text: String,
    val backgroundUrl: String,
    val timestamp: Long,
    remindBeforeDays: Int,
    type: AnniversaryType,
    val isEditable: Boolean,
    val isRemovable: Boolean,
    val calendarType: CalendarType
) : AbstractAnniversary(text, type, remindBeforeDays)
