/*
 * Placeholder user with type UNKNOWN, id -1, and an empty nickname and signature. Its setters
 * discard writes, and isNull reports true.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.user.User

object NullUser : User {

    override val type: User.Type = User.Type.UNKNOWN

    override var nickname: String
        get() = ""
        set(value) {}

    override var signature: String
        get() = ""
        set(value) {}

    override val isNull: Boolean = true

    override val isTypeKnown = false

    override val fullDataCached = false

    override val userId: Long = -1
}
