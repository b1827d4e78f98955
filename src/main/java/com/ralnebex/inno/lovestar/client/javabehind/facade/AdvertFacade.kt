/*
 * Sends advert HTTP requests. Each method builds one packet from its arguments, calls send() on it
 * and returns the resulting CancellableFuture, which lets the caller cancel the request. The
 * callback may be null. The config and UUID fetches take no arguments, while the confirm and
 * fail-confirm calls both take an advert id and a uuid.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert.HttpAdvertConfigPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert.HttpAdvertConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert.HttpAdvertFailConfirmPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.advert.HttpAdvertUUIDPacket

object AdvertFacade {

    fun sendGetAdvertConfig(callback: HttpCallback?): CancellableFuture {
        return HttpAdvertConfigPacket(callback).send()
    }

    fun sendGetAdvertUUID(callback: HttpCallback?): CancellableFuture {
        return HttpAdvertUUIDPacket(callback).send()
    }

    fun sendAdvertConfirm(advertId: String, uuid: String, callback: HttpCallback?): CancellableFuture {
        return HttpAdvertConfirmPacket(advertId, uuid, callback).send()
    }

    fun sendAdvertFailConfirm(advertId: String, uuid: String, callback: HttpCallback?): CancellableFuture {
        return HttpAdvertFailConfirmPacket(advertId, uuid, callback).send()
    }
}
