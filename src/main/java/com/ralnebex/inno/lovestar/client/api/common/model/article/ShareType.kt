/*
 * Share kinds, each with a fixed integer code from 0 to 4.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.article

enum class ShareType(val value: Int) {
    UNKNOWN(0),
    WE_CHAT(1),
    MOMENT(2),
    QQ(3),
    OTHER(4)
}
