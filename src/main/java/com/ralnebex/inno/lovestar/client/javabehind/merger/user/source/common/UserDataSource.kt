/*
 * Merge contract for User targets; SenderUserDataSource returns true on any overwrite.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.common

import com.ralnebex.inno.lovestar.client.core.model.user.User

internal interface UserDataSource {
    fun into(user: User): Boolean
}
