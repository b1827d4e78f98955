/*
 * Base for recognized user entries that stores the user id through UserIdContainerImpl, the
 * signature and avatarUrlExPfx, and always reports isRecognized as true.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl

abstract class CrAbstractGclRecognizedUserData(userId: Long, override val signature: String, override val avatarUrlExPfx: String) : UserIdContainerImpl(userId), CrGclRecognizedUserData {
    override val isRecognized: Boolean
        get() = true
}
