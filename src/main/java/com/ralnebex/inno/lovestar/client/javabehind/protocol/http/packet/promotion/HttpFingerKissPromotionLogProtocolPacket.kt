/*
 * Sends a secured request that carries one comment id as JSON. The object built by serialize()
 * goes straight to sendRequest, and the returned CancellableFuture is the only result, because
 * this class defines no reply handling.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe

@HttpRequest(url = "e/fngrkssadlog")
@NotThreadSafe
class HttpFingerKissPromotionLogProtocolPacket(private val commentId: Long) : AbstractSecuredHttpProtocolPacket() {
    fun send(): CancellableFuture = sendRequest(serialize())

    /**
     * Builds a new object on every call; for example, commentId 42 gives a single "cid" entry
     * holding 42. Because send() calls this each time, the body always matches the constructor
     * value.
     */
    fun serialize(): JsonObject {
        return JsonBuilder()
            .append("cid", commentId)
            .build()
    }
}
