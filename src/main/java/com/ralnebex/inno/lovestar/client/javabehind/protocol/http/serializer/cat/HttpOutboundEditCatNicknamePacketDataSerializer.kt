/*
 * Wraps a cat nickname in a JSON object whose only field is the key "unk", holding the string
 * exactly as the caller passes it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.cat

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject

object HttpOutboundEditCatNicknamePacketDataSerializer {

    @JvmStatic
    fun serialize(nickname: String): JsonObject {
        return JsonBuilder()
                .append("unk", nickname)
                .build()
    }
}
