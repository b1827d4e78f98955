/*
 * Fetches the current user's info through the repository and hands it to the UI as LiveData.
 * showLoading and hideLoading bracket the request, and the result is moved to the main thread
 * before it is stored.
 */
package com.ralnebex.lovestar.modules.common

import androidx.lifecycle.MutableLiveData

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyInfoPacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.lifeCycle
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil

import io.reactivex.functions.Consumer

class MyInfoViewModel : BaseViewModel<MyInfoRepository>() {
    override fun createRepository(): MyInfoRepository = MyInfoRepository()

    fun sendGetMyInfoRequest(): MutableLiveData<HttpInboundGetMyInfoPacketData> {
        // A new LiveData is made on each call and returned at once; it is filled later, when the
        // response arrives.
        val myInfo = MutableLiveData<HttpInboundGetMyInfoPacketData>()
        showLoading()
        repository.sendGetInfoRequest()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe(Consumer<HttpInboundPacketData> {
                hideLoading()
                // Assigning value rather than posting requires the main thread, which the compose
                // step above provides.
                myInfo.value = (it as HttpInboundGetMyInfoPacketData)
            }).lifeCycle(autoCancelCollection)
        return myInfo
    }
}
