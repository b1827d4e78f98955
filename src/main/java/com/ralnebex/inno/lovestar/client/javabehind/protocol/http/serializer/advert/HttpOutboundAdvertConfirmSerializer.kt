/*
 * Builds the JSON body for an advert confirmation, with the advert id under "cdid" and the uuid
 * under "ud".
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.serializer.advert

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject

object HttpOutboundAdvertConfirmSerializer {

    @JvmStatic
    fun serialize(advertId: String, uuid: String): JsonObject {
        return JsonBuilder()
                .append("cdid", advertId)
                .append("ud", uuid)
                .build()
    }
}
