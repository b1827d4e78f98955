/*
 * A User known only by id, with an editable nickname and signature that default to empty. Its type
 * is fixed at UNKNOWN and nothing is cached.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.ralnebex.inno.lovestar.client.core.model.user.User

class TypeUnknownUser(
    override val userId: Long,
    override var nickname: String = "",
    override var signature: String = "",
) : User {
    override val type = User.Type.UNKNOWN
    override val isTypeKnown = false
    override val fullDataCached = false
    override val isNull = false
}
