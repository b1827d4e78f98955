/*
 * View model that fetches kiss-day calendar data through CalendarRepository and publishes each
 * response as LiveData for the screen to observe. Each request moves the repository Observable
 * onto the main thread and writes the response into its LiveData. It also hands the subscription
 * to lifeCycle with autoCancelCollection. requestCalendar also shows and hides loading around its
 * call, and puts successful responses into the KissDayManager cache.
 */
package com.ralnebex.lovestar.kissdaycalendar

import androidx.lifecycle.MutableLiveData

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar.HttpOutboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetCalenderInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.calendar.HttpInboundGetKissDayPacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle

import io.reactivex.functions.Consumer

class CalendarModel : BaseViewModel<CalendarRepository>() {

    /**
     * Holds the latest single-day response, whether successful or not.
     */
    val calendarModel = MutableLiveData<HttpInboundGetCalenderInfoPacketData>()

    val kissModel = MutableLiveData<HttpInboundGetKissDayPacketData>()

    /**
     * 查询 某天 接吻日信息
     */
    fun requestCalendar(date: Int) {
        showLoading()
        (
            repository.requestCalendarInfo(HttpOutboundGetCalenderInfoPacketData(date))
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(Consumer {
                    // Loading is hidden as soon as a response arrives, before checking whether the
                    // operation succeeded.
                    hideLoading()
                    calendarModel.value = it
                    // Only successful responses are cached, keyed by the same date int sent in the
                    // request; failed ones still reach observers through calendarModel.
                    if (it.isOperationSuccessful) {
                        KissDayManager.getInstance().addToCache(date, it)
                    }
                })
        ).lifeCycle(autoCancelCollection)

    }


    /**
     *查询 接吻的某天信息
     */
    fun requestCalendarKissInfo() {
        (
            repository.requestCalendarKissDay()
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(Consumer {
                    // Unlike requestCalendar, this request shows no loading state and caches
                    // nothing.
                    kissModel.value = it
                })
        ).lifeCycle(autoCancelCollection)


    }


    override fun createRepository(): CalendarRepository {
        return CalendarRepository()
    }


}
