package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.HmMeData

/**
 * 当前用户的最新数据([HmMeData])和其新游标[cursor]
 */
class HmChangedMeData(
    cursor: Long,
    val data: HmMeData?,
): HmChangesData(cursor)
