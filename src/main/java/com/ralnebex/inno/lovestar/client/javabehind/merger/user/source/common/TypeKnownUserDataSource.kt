/*
 * Declares one merge operation onto a TypeKnownUser that returns a Boolean.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.user.source.common

import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser

internal interface TypeKnownUserDataSource {
    fun into(user: TypeKnownUser): Boolean
}
