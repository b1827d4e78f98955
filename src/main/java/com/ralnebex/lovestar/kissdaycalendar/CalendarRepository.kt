/*
 * Wraps CalendarFacade's callback-based requests in RxJava Observables so CalendarModel can switch
 * threads and subscribe. Each Observable is created lazily, so the facade request is sent when it
 * is subscribed. The callback then emits one typed response and completes. A null response or one
 * of another type is ignored, and in that case the Observable emits nothing and does not complete.
 */
package com.ralnebex.lovestar.kissdaycalendar

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.facade.CalendarFacade
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetKissDayPacketData
import com.ralnebex.lovestar.common.base.BaseRepository

import io.reactivex.Observable

class CalendarRepository : BaseRepository() {

    /**
     * 查询 某天 的接吻日状态
     */
    fun requestCalendarInfo(data: HttpOutboundGetCalenderInfoPacketData): Observable<HttpInboundGetCalenderInfoPacketData> {
        // The facade call runs again on every new subscription, so each subscribe sends a fresh
        // request.
        return Observable.create { et ->
            CalendarFacade.sendGetCalendarInfo(data, object :
                HttpCallback {
                override fun execute(inboundPacketData: HttpInboundPacketData?) {
                    // The type check also rejects null, since a null value is never an instance of
                    // the type.
                    if (inboundPacketData is HttpInboundGetCalenderInfoPacketData) {
                        et.onNext(inboundPacketData)
                        // Completing right after one item means subscribers receive exactly one
                        // value per request.
                        et.onComplete()
                    }
                }

            })
        }


    }

    /**
     * 请求接吻日的状态
     *
     */
    fun requestCalendarKissDay(): Observable<HttpInboundGetKissDayPacketData> {
        return Observable.create { et ->

            CalendarFacade.senGetCalendarKissDay(object : HttpCallback {
                override fun execute(inboundPacketData: HttpInboundPacketData?) {
                    // Same filtering as requestCalendarInfo, but for the kiss-day response type.
                    if (inboundPacketData is HttpInboundGetKissDayPacketData) {
                        et.onNext(inboundPacketData)
                        et.onComplete()
                    }
                }

            })
        }

    }
}
