/*
 * One shared placeholder for users the data could not identify, with userType UNKNOWN and
 * isRecognized always false.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.core.model.user.User

object CrGclUnrecognizedUserData : CrGclUserData {
    override val userType: User.Type
        get() = User.Type.UNKNOWN
    override val isRecognized: Boolean
        get() = false
}
