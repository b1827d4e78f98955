/*
 * Holds a message sender's signature, nickname and user type on top of the user id kept by
 * UserIdContainerImpl, and compares senders by value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

import com.google.common.base.Objects
import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.user.User

class Sender(
    userId: Long,
    val signature: String,
    val nickname: String,
    val userType: User.Type,
) : UserIdContainerImpl(userId) {
    /**
     * Only an object of exactly this class can be equal, so subclasses never match. The id,
     * signature, nickname and type must all agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val sender = other as Sender
        return Objects.equal(userId, sender.userId) &&
                Objects.equal(signature, sender.signature) &&
                Objects.equal(nickname, sender.nickname) &&
                Objects.equal(userType, sender.userType)
    }

    override fun hashCode(): Int {
        return Objects.hashCode(userId, signature, nickname, userType.value)
    }
}
