/*
 * Merge contract for GeneralUser; implementations here return true when they overwrote a field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.general

import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

internal interface GeneralUserDataSource {
    fun into(user: GeneralUser): Boolean
}
