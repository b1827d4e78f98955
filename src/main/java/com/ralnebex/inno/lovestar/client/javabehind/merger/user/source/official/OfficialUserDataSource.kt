/*
 * Contract for merging one payload into an OfficialUser and reporting whether it changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.official

import com.ralnebex.inno.lovestar.client.javabehind.model.user.OfficialUser

interface OfficialUserDataSource {
    fun into(user: OfficialUser): Boolean
}
