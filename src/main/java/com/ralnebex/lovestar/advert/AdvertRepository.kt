/*
 * Wraps four advert requests to AdvertFacade as RxJava Observables; each subscription sends a new
 * request, because Observable.create runs its lambda once per subscriber. The HttpCallback emits
 * the reply once, then completes. Config and UUID replies are type-checked, while the two
 * confirmations pass any packet through.
 */
package com.ralnebex.lovestar.advert

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.AdvertFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertUUIDPacketData
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class AdvertRepository : BaseRepository() {
    /**
     * A reply of any other packet type is dropped, so the stream then neither emits nor
     * terminates.
     */
    fun requestAdvertConfig() = Observable.create<HttpInboundGetAdvertConfigPacketData> { et ->
        AdvertFacade.sendGetAdvertConfig(object: HttpCallback {
            override fun execute(data: HttpInboundPacketData) {
                if (data is HttpInboundGetAdvertConfigPacketData) {
                    et.onNext(data)
                    et.onComplete()
                }
            }
        })
    }

    /**
     * Same filtering as requestAdvertConfig: only a HttpInboundGetAdvertUUIDPacketData reaches the
     * subscriber.
     */
    fun requestRewardAdvertUUID() = Observable.create<HttpInboundGetAdvertUUIDPacketData> { et ->
        AdvertFacade.sendGetAdvertUUID(object: HttpCallback {
            override fun execute(data: HttpInboundPacketData) {
                if (data is HttpInboundGetAdvertUUIDPacketData) {
                    et.onNext(data)
                    et.onComplete()
                }
            }
        })
    }

    /**
     * Emits the reply without a type check, so callers receive whatever packet comes back for this
     * advertId and uuid.
     */
    fun requestWatchRewardAdvertFinish(advertId: String, uuid: String) = Observable.create<HttpInboundPacketData> { et ->
        AdvertFacade.sendAdvertConfirm(advertId, uuid, object: HttpCallback {
            override fun execute(data: HttpInboundPacketData) {
                et.onNext(data)
                et.onComplete()
            }
        })
    }

    /**
     * Mirrors requestWatchRewardAdvertFinish but sends the failure confirmation for the same
     * advertId and uuid pair.
     */
    fun requestWatchRewardAdvertFail(advertId: String, uuid: String) = Observable.create<HttpInboundPacketData> { et ->
        AdvertFacade.sendAdvertFailConfirm(advertId, uuid, object: HttpCallback {
            override fun execute(data: HttpInboundPacketData) {
                et.onNext(data)
                et.onComplete()
            }
        })
    }
}
