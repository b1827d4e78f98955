/*
 * Same shape as ChangedUserData: a list of changed users plus a cursor, where exactly -1 means too
 * much data changed.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData

/**
 * 封装了变更用户的数据[dataList]和最新的游标[cursor]
 */
class IchChangedUserData(
    val cursor: Long?,
    val dataList: List<ServerChangedUserData>?,
) {

    fun isTooMuchDataChanged(): Boolean = null != cursor && -1L == cursor
}
