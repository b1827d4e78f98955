/*
 * Writes a TypeUnknownUser's id, plus its nickname and signature when non-empty, into a
 * JsonObject; it writes no "tp" key, and UserSerializer.deserialize has no branch that builds a
 * TypeUnknownUser.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.user

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.javabehind.model.user.TypeUnknownUser

object TypeUnknownUserSerializer {

    @JvmStatic
    fun serialize(user: TypeUnknownUser): JsonObject {
        return JsonBuilder().append("id", user.userId)
                .appendIfNotEmpty("unk", user.nickname)
                .appendIfNotEmpty("sig", user.signature)
                .build()
    }
}
