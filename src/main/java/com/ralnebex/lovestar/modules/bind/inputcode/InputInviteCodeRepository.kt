/*
 * Wraps callback-style facade requests as Observables that emit one value and then complete when
 * the facade's callback runs. The requests are user info by hash, user info by binding code,
 * couple binding-code verification and index details. Each Observable.create builds and sends its
 * packet only when subscribed, so every subscription sends a new request. The shown code never
 * calls onError; failure travels inside the response packet through isOperationSuccessful.
 * sendCheckBindStatus instead folds failure into false.
 */
package com.ralnebex.lovestar.modules.bind.inputcode

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.FeedCatFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class InputInviteCodeRepository : BaseRepository() {

    /**
     * Emits the facade's response unchanged, whether it succeeded or failed, so the subscriber
     * must check isOperationSuccessful and the packet type itself.
     */
    fun sendGetUserInfoByHashCodeRequest(hash: String): Observable<HttpInboundPacketData> {
        return Observable.create { emitter ->
            val packetData = HttpOutboundGetUserInfoByHashCodePacketData(hash)
            UserFacade.sendGetUserInfoByHashCodeRequest(packetData) {
                emitter.onNext(it)
                emitter.onComplete()
            }
        }
    }

    fun sendGetUserInfoByBindingCodeRequest(code: Int): Observable<HttpInboundPacketData> {
        return Observable.create { emitter ->
            val packetData = HttpOutboundGetUserInfoByBindingCodePacketData(code)
            UserFacade.sendGetUserInfoByBindingCodeRequest(packetData) {
                emitter.onNext(it)
                emitter.onComplete()
            }
        }
    }

    fun sendVerifyCoupleBindingCodeRequest(code: Int): Observable<HttpInboundPacketData> {
        return Observable.create { emitter ->
            val packetData = HttpOutboundVerifyCoupleBindingCodePacketData(code)
            MeFacade.sendVerifyCoupleBindingCodeRequest(packetData) {
                emitter.onNext(it)
                emitter.onComplete()
            }
        }
    }

    /**
     * Reduces the index-details response to one Boolean. It is true only when the packet has the
     * expected type, the request succeeded and bindStatus equals COUPLE. A successful response
     * with any other status, a failed response or an unexpected packet type all emit false.
     */
    fun sendCheckBindStatus(): Observable<Boolean> {
        return Observable.create { emitter ->
            FeedCatFacade.sendGetIndexDetailsInfoRequest {
                if (it is HttpInboundIndexDetailsInfoPacketData) {
                    if (it.isOperationSuccessful) {
                        emitter.onNext(it.coupleBoundInfo.bindStatus == HttpInboundIndexDetailsInfoPacketData.BoundStatus.COUPLE)
                    } else {
                        emitter.onNext(false)
                    }
                    emitter.onComplete()
                } else {
                    emitter.onNext(false)
                    emitter.onComplete()
                }
            }
        }
    }

}
