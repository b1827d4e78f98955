/*
 * Turns the callback-style my-info request into an Observable that callers can compose with thread
 * switching and subscribe to.
 */
package com.ralnebex.lovestar.modules.common

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class MyInfoRepository : BaseRepository() {

    /**
     * The create block runs on subscription, so the request is only sent once someone subscribes.
     */
    fun sendGetInfoRequest(): Observable<HttpInboundPacketData> = Observable.create { emitter ->
        MeFacade.sendGetMyInfo(HttpCallback {
            // The packet and completion are signalled together, so a subscriber sees one value and
            // then the end of the stream.
            emitter.onNext(it)
            emitter.onComplete()
        })
    }
}
