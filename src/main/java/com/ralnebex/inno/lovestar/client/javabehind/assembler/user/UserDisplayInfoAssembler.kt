/*
 * Builds display info for a user from the best source on hand: the signed-in user's own record
 * first, then a type-known user, and otherwise a minimal fallback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.user

import com.ralnebex.inno.lovestar.client.common.datamodel.user.UserDisplayInfoImpl
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo
import com.ralnebex.inno.lovestar.client.javabehind.extractor.LbUserDisplayInfoExtractor
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeKnownUser

object UserDisplayInfoAssembler {

    fun assemble(user: User): UserDisplayInfo =
        if (Me.get().userId == user.userId) {
            LbUserDisplayInfoExtractor.extract(Me.get())
        } else {
            if (user.isTypeKnown) {
                // The cast relies on isTypeKnown being true only for TypeKnownUser instances; for
                // any other class it throws ClassCastException.
                LbUserDisplayInfoExtractor.extract(user as TypeKnownUser)
            } else {
                UserDisplayInfoImpl(
                    id = user.userId,
                    name = user.nickname,
                    avatarUrlExPfx = ""
                )
            }
        }
}
