/*
 * Holds profile edits; every field is nullable, so any may be left unset.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class HttpOutboundEditMyInformationRequestData(
    val nickname: String?,
    val avatarUrlExPfx: String?,
    val gender: Gender?,
    val birthday: Long?,
)
