/*
 * Merge contract for AbstractHumanUser targets; the implementations here return true on change.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.human

import com.ralnebex.inno.lovestar.client.javabehind.model.user.AbstractHumanUser

internal interface HumanUserDataSource {
    fun into(user: AbstractHumanUser): Boolean
}
