/*
 * Base for change data that keeps its cursor only when positive and otherwise stores null.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

open class HmChangesData(_cursor: Long) {
    val cursor = if (0 < _cursor) _cursor else null
}
