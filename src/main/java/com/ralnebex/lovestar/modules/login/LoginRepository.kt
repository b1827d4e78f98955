/*
 * Turns the callback-based MiscFacade requests for captcha fetch, captcha validation, login,
 * registration and global config into RxJava Observables. Each method returns a cold Observable:
 * the facade call runs only when something subscribes, and runs again for each further
 * subscription. The HttpCallback handed to the facade forwards the one response it receives and
 * then completes, so a subscriber sees at most one item. The repository keeps no state; each
 * outbound packet goes straight to the facade.
 */
package com.ralnebex.lovestar.modules.login

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundValidateCaptchaPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class LoginRepository : BaseRepository() {

    fun sendGetCaptchaRequest(
        data: HttpOutboundGetCaptchaPacketData
    ): Observable<HttpInboundPacketData> {
        // Nothing is sent until subscription. The reply arrives as one item followed by
        // completion. A null reply becomes an error from RxJava's emitter and is not delivered as
        // an item.
        return Observable.create<HttpInboundPacketData> { emitter ->
            MiscFacade.sendGetCaptchaRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            }, data)
        }
    }

    fun sendValidateCaptchaRequest(
        data: HttpOutboundValidateCaptchaPacketData
    ): Observable<HttpInboundPacketData> {
        // Uses the same one-item-then-complete wrapping as sendGetCaptchaRequest.
        return Observable.create<HttpInboundPacketData> { emitter ->
            MiscFacade.sendValidateCaptchaRequest(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            }, data)
        }
    }

    fun sendLoginRequest(
        data: LbHttpOutboundLoginPacketData
    ): Observable<HttpInboundPacketData> {
        // The login packet goes through sendLoginProtocolPacket and uses the same one-shot
        // wrapping.
        return Observable.create<HttpInboundPacketData> { emitter ->
            MiscFacade.sendLoginProtocolPacket(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            }, data)
        }
    }

    fun sendRegisterRequest(
        data: HttpOutboundRegisterPacketData
    ): Observable<HttpInboundPacketData> {
        // The register packet goes through sendRegisterProtocolPacket and uses the same one-shot
        // wrapping.
        return Observable.create<HttpInboundPacketData> { emitter ->
            MiscFacade.sendRegisterProtocolPacket(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    emitter.onNext(data)
                    emitter.onComplete()
                }
            }, data)
        }
    }

    /**
     * 拉取服务器各类配置
     */
    fun sendRequestGlobalConfig(): Observable<HttpInboundGetNormalConfigPacketData> {
        return Observable.create<HttpInboundGetNormalConfigPacketData> { emitter ->
            MiscFacade.sendGetNormalConfig(object : HttpCallback {
                override fun execute(data: HttpInboundPacketData?) {
                    // A reply of any other type gets no onNext, onComplete or onError, so in that
                    // case the Observable never terminates.
                    if (data is HttpInboundGetNormalConfigPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            })
        }
    }
}
