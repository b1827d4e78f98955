/*
 * Contract for any object that can supply a nickname string.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

interface NicknameContainer {
    fun getNickname(): String
}
