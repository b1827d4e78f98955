/*
 * Drives the cat screen by sending one CatRepository request per public method and publishing the
 * result to LiveData that the UI observes. Each method shows loading, switches the response to the
 * main thread with RxThreadSwitchUtil, hides loading in the subscriber, then writes its status
 * field on success or puts the server's tipMsg into showToast on failure. Every subscription is
 * handed to lifeCycle with autoCancelCollection, so it is held in the view model's cancellation
 * collection. The methods keep no shared state between calls and can be invoked in any order.
 */
package com.ralnebex.lovestar.modules.cat

import androidx.lifecycle.MutableLiveData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundReceiveCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData.NoviceGuideScene
import com.ralnebex.lovestar.common.base.BaseViewModel
import com.ralnebex.lovestar.common.rxjava.RxThreadSwitchUtil
import com.ralnebex.lovestar.common.rxjava.lifeCycle

class CatViewModel : BaseViewModel<CatRepository>() {

    /**
     * Declared nullable, but this class only ever assigns it a packet whose operation succeeded.
     */
    val catDetails = MutableLiveData<HttpInboundIndexDetailsInfoPacketData?>()

    /**
     * Only ever set to true, when the details request comes back unsuccessful; nothing in this
     * class resets it to false.
     */
    val networkErrorLiveData = MutableLiveData<Boolean>()

    /**
     * Holds the name the caller sent, not a value read from the response, so observers can show it
     * without fetching the details again.
     */
    val editName = MutableLiveData<String>()

    /**
     * Unlike most status fields here, it is written on both outcomes: true on success and false on
     * failure.
     */
    val remindStatus = MutableLiveData<Boolean>()
    //召回猫咪状态
    val recallStatus = MutableLiveData<Boolean>()

    /**
     * False whenever the request fails; on success it carries the packet's isReceivedSuccess, so
     * it can also be false without any toast.
     */
    val receiveStatus = MutableLiveData<Boolean>()

    /**
     * Receives the scene that was passed to accomplishNewGuide, and only once the server confirms
     * completion.
     */
    val guideType = MutableLiveData<NoviceGuideScene>()
    //修改情侣日状态
    val editLoveDayStatus = MutableLiveData<Boolean>()

    override fun createRepository(): CatRepository {
        return CatRepository()
    }

    //获取猫咪详情
    fun getCatDetails() {
        // Every subscriber below calls hideLoading first, so the indicator is cleared whether the
        // call succeeds or fails.
        showLoading()
        val disposable = repository.sendGetCatDetails()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                // A safe cast: if the response is not a details packet, loading is hidden and
                // nothing else happens, with no error flag and no toast.
                val receivePacket = it as? HttpInboundIndexDetailsInfoPacketData
                receivePacket?.let {
                    if (receivePacket.isOperationSuccessful) {
                        catDetails.value = receivePacket
                    } else {
                        networkErrorLiveData.value = true
                        // A null or empty server message falls back to a fixed network hint, so a
                        // failed details load always shows some toast.
                        if (it.tipMsg.isNullOrEmpty())
                            showToast.value = "请检查网络状态"
                        else
                            showToast.value = it.tipMsg
                    }
                }
            }
        // Holds the subscription in the view model's cancellation collection instead of leaving it
        // untracked.
        disposable.lifeCycle(autoCancelCollection)
    }

    //修改猫咪名称
    fun editCatName(nickName: String) {
        showLoading()
        val disposable = repository.sendEditCatName(nickName)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    editName.value = nickName
                } else {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    //提醒领取猫粮
    fun remindGetCatFood() {
        showLoading()
        val disposable = repository.sendRemindGetCatFood()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                remindStatus.value = it.isOperationSuccessful
                if (!it.isOperationSuccessful) {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun recallCat() {
        showLoading()
        val disposable = repository.sendRecallCat()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    recallStatus.value = true
                } else {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun receiveCatFood() {
        showLoading()
        val disposable = repository.sendReceiveCatFood()
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                val packetData = it as? HttpInboundReceiveCatFoodPacketData
                packetData?.let {
                    if (packetData.isOperationSuccessful) {
                        // For example, operation successful but isReceivedSuccess false gives
                        // receiveStatus false with no toast, whereas a failed operation gives
                        // false plus the server's message.
                        receiveStatus.value = packetData.isReceivedSuccess
                    } else {
                        receiveStatus.value = false
                        showToast.value = it.tipMsg
                    }
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun accomplishNewGuide(scene: NoviceGuideScene) {
        showLoading()
        // Wraps the scene in the outbound guide packet; the same scene value is published again
        // below if the call succeeds.
        val disposable = repository.sendAccomplishNewGuide(HttpOutboundNoviceGuideScenePacketData(scene))
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    guideType.value = scene
                } else {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

    fun sendEditLoveDay(loverTimestamp : Long){
        showLoading()
        val disposable = repository.sendEditLoveDay(loverTimestamp)
            .compose(RxThreadSwitchUtil.observableThreadToMain())
            .subscribe {
                hideLoading()
                if (it.isOperationSuccessful) {
                    // Always true here, because this assignment sits inside the success branch.
                    editLoveDayStatus.value = it.isOperationSuccessful
                } else {
                    showToast.value = it.tipMsg
                }
            }
        disposable.lifeCycle(autoCancelCollection)
    }

}
