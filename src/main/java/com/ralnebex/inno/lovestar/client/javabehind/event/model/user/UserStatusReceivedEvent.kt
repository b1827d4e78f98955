/*
 * Base for status events: userId is passed to UserIdContainerImpl, and each subclass reports a
 * fixed Type for dispatch.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.model.user

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

abstract class UserStatusReceivedEvent(userId: Long) : UserIdContainerImpl(userId) {

    abstract fun getType(): Type

    enum class Type {

        UNKNOWN,

        ONLINE,
        OFFLINE_WITH_EXPLICIT_LAST_ACTIVE_TIME,

    }

}
