/*
 * Extends User with online status, an avatar URL and a mutable avatarUrlExPfx that may be null.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.user.User

interface TypeKnownUser : User {
    val online: Boolean
    val avatarUrl: String
    var avatarUrlExPfx: String?
    val isAvatarUrlExPfxAvailable: Boolean
}
