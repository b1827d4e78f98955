/*
 * Common user entry contract; userType may be null and isRecognized separates the two kinds of
 * entry.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.core.model.user.User

interface CrGclUserData {
    val userType: User.Type?
    val isRecognized: Boolean
}
