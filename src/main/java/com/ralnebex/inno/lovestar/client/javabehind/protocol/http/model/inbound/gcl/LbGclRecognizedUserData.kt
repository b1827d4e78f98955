/*
 * Shared base for the general, official and bot records: it stores nickname itself and passes id,
 * signature and avatar prefix upward.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrAbstractGclRecognizedUserData

abstract class LbGclRecognizedUserData(
    userId: Long, signature: String, val nickname: String, avatarUrlExPfx: String
)
    : CrAbstractGclRecognizedUserData(userId, signature, avatarUrlExPfx)
