/*
 * Wraps the user-center facade requests, which report through callbacks, as RxJava Observables.
 * Every method follows the same path. Observable.create runs the facade call once per
 * subscription, and the HttpCallback passed in pushes the reply into the emitter as one item
 * followed by completion. No method calls onError, so any failure must arrive as a reply packet or
 * not at all. The two typed methods forward a reply only when it is of the expected packet class.
 */
package com.ralnebex.lovestar.modules.usercenter

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.UserFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.config.HttpInboundGetNormalConfigPacketData
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class UserCenterRepository : BaseRepository() {

    /**
     * Nothing is sent until something subscribes, and each new subscriber sends its own logout
     * request.
     */
    fun logout(): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            MiscFacade.sendLogout(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        // A single onNext followed by onComplete makes this a one-shot stream;
                        // once it has completed, the emitter ignores any later invocation of the
                        // callback.
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            )
        }
    }

    /**
     * Uses the same one-shot pattern as logout, but goes through the separate sendLogoff facade
     * call.
     */
    fun logOff(): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            MiscFacade.sendLogoff(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            )
        }
    }

    fun requestNormalConfig(): Observable<HttpInboundGetNormalConfigPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundGetNormalConfigPacketData> ->
            MiscFacade.sendGetNormalConfig(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        // A reply of any other packet class is dropped, so the subscriber then
                        // receives neither an item nor completion.
                        if (data is HttpInboundGetNormalConfigPacketData) {
                            emitter.onNext(data)
                            emitter.onComplete()
                        }

                    }
                }
            )
        }
    }

    /**
     * The facade takes the callback first and the new nickname second; the string is forwarded
     * unchanged.
     */
    fun requestChangeUserNickName(name : String): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            UserFacade.sendChangeMyNicknameRequest(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }, name
            )
        }
    }

    /**
     * The avatar string is forwarded as given; no validation happens here.
     */
    fun requestChangeUserAvatar(avatar : String): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            UserFacade.sendChangeMyAvatarRequest(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }, avatar
            )
        }
    }

    /**
     * The Long birthday value is passed through untouched, so its unit is whatever the facade call
     * interprets it as.
     */
    fun requestChangeMyBirthday(birthday : Long): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            UserFacade.sendChangeMyBirthdayRequest(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }, birthday
            )
        }
    }

    /**
     * Sends the Gender constant as it is and emits the untyped reply packet.
     */
    fun requestChangeUserSex(sex: Gender): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            UserFacade.sendChangeMyGenderRequest(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }, sex)
        }
    }


    /**
     * Takes no arguments, so the request carries nothing from the caller.
     */
    fun requestUnbindCouple(): Observable<HttpInboundPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundPacketData> ->
            MeFacade.sendUnbindCoupleRequest(
                object : HttpCallback {
                    override fun execute(data: HttpInboundPacketData) {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            )
        }
    }

    fun requestCheckVersion(data: HttpOutboundCheckNewVersionPacketData): Observable<HttpInboundCheckNewVersionPacketData> {
        return Observable.create { emitter: ObservableEmitter<HttpInboundCheckNewVersionPacketData> ->
            MiscFacade.sendCheckNewVersionRequest(
                object : HttpCallback {
                    // Inside execute, data is the reply and shadows the method parameter; the data
                    // after this object literal still refers to the outbound request.
                    override fun execute(data: HttpInboundPacketData) {

                        // As in requestNormalConfig, only a reply of class
                        // HttpInboundCheckNewVersionPacketData is emitted.
                        if (data is HttpInboundCheckNewVersionPacketData) {
                            emitter.onNext(data)
                            emitter.onComplete()
                        }

                    }
                }, data
            )
        }
    }


}
