/*
 * Asks AdvertRepository for advert config and reward-advert data and publishes each response into
 * its own MutableLiveData for observers. Every request does the same steps: it composes the
 * repository Observable with RxThreadSwitchUtil.observableThreadToMain(), subscribes with a
 * Consumer that sets the matching LiveData value, and hands the subscription to
 * lifeCycle(autoCancelCollection). The config and UUID requests show a loading state first and
 * hide it when data arrives. The finish and fail reports do not touch the loading state.
 */
package com.ralnebex.lovestar.advert

import androidx.lifecycle.MutableLiveData

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertConfigPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert.HttpInboundGetAdvertUUIDPacketData
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle

import io.reactivex.functions.Consumer

class AdvertModel : BaseViewModel<AdvertRepository>() {
    /**
     * Each LiveData is written by only one request method. The accept parameters are nullable, so
     * observers can receive null values.
     */
    val advertConfigModel = MutableLiveData<HttpInboundGetAdvertConfigPacketData>()
    val rewardAdvertUUIDModel = MutableLiveData<HttpInboundGetAdvertUUIDPacketData>()
    val rewardAdvertWatchFinishModel = MutableLiveData<HttpInboundPacketData>()
    val rewardAdvertWatchFailModel = MutableLiveData<HttpInboundPacketData>()

    /**
     * Returns a new AdvertRepository on every call.
     */
    override fun createRepository(): AdvertRepository {
        return AdvertRepository()
    }

    /**
     * 获取广告配置
     */
    fun requestAdvertConfig() {
        showLoading()
        // LiveData.value may only be set on the main thread, so every chain composes the
        // main-thread transformer before it subscribes.
        repository.requestAdvertConfig()
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(object : Consumer<HttpInboundGetAdvertConfigPacketData>{
                    override fun accept(data: HttpInboundGetAdvertConfigPacketData?) {
                        hideLoading()
                        advertConfigModel.value = data
                    }
                }).lifeCycle(autoCancelCollection)
    }

    /**
     * 获取激励广告校验码
     */
    fun requestRewardAdvertUUID() {
        showLoading()
        repository.requestRewardAdvertUUID()
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(object:Consumer<HttpInboundGetAdvertUUIDPacketData>{
                    override fun accept(data: HttpInboundGetAdvertUUIDPacketData?) {
                        hideLoading()
                        rewardAdvertUUIDModel.value = data
                    }
                }).lifeCycle(autoCancelCollection)
    }

    /**
     * 奖励看广告
     */
    fun requestWatchRewardAdvertFinish(advertId: String, uuid: String) {
        // This report shows no loading state and publishes the server reply into
        // rewardAdvertWatchFinishModel.
        repository.requestWatchRewardAdvertFinish(advertId, uuid)
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(object: Consumer<HttpInboundPacketData>{
                    override fun accept(data: HttpInboundPacketData?) {
                        rewardAdvertWatchFinishModel.value = data
                    }
                }).lifeCycle(autoCancelCollection)
    }

    /**
     * 奖励看广告失败
     */
    fun requestWatchFailAdvertFinish(advertId: String, uuid: String) {
        // Takes the same advertId and uuid arguments as the finish report but calls
        // requestWatchRewardAdvertFail and publishes to rewardAdvertWatchFailModel.
        repository.requestWatchRewardAdvertFail(advertId, uuid)
                .compose(RxThreadSwitchUtil.observableThreadToMain())
                .subscribe(object : Consumer<HttpInboundPacketData>{
                    override fun accept(data: HttpInboundPacketData?) {
                        rewardAdvertWatchFailModel.value = data
                    }
                }).lifeCycle(autoCancelCollection)
    }
}
