/*
 * Passes cat socket events from CatLogicManager's LiveData on to every registered CatCallback. The
 * first time observerEvent runs on the UI thread, it attaches one permanent observer to each of
 * the six streams. Each observer hands its packet to a private method, which loops over the
 * callback list in registration order. Callbacks are added once each and removed with
 * unregisterFeedCallback.
 */
package com.ralnebex.lovestar.modules.cat.socket

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

object CatEventProxy {

    /**
     * The list order is the call order, and it holds a strong reference to each callback until
     * that callback is unregistered.
     */
    private val feedCatCallbackList: MutableList<CatCallback> = ArrayList()
    /**
     * This flag is only read and set inside the posted block, so repeated observerEvent calls add
     * no second set of observers.
     */
    private var isInitialized = false

    fun observerEvent() {
        // observeForever must be called on the main thread, so the setup is posted there. The
        // observers are never removed.
        UiHandlers.post {
            if (!isInitialized) {
                isInitialized = true
                CatLogicManager.apply {
                    getCatFoodSuccessLiveData.observeForever {
                        getCatFoodSuccess(it)
                    }

                    coupleGetCatFoodSuccessLiveData.observeForever {
                        coupleGetCatFood(it)
                    }

                    coupleCoupleBindLiveData.observeForever {
                        coupleBind(it)
                    }

                    coupleBreakUpLiveData.observeForever {
                        coupleBreakUp(it)
                    }
                    coupleRecallCatLiveData.observeForever {
                        coupleRecallCat(it)
                    }
                    coupleRemindGetCatFoodLiveData.observeForever {
                        coupleRemindGetCatFood(it)
                    }

                }
            }
        }
    }

    fun registerFeedCallback(callback: CatCallback) {
        // A callback that is already registered is not added again, so one unregister call removes
        // it fully.
        if (!feedCatCallbackList.contains(callback)) {
            feedCatCallbackList.add(callback)
        }
    }

    fun unregisterFeedCallback(callback: CatCallback) {
        feedCatCallbackList.remove(callback)
    }

    private fun coupleGetCatFood(data: SocketInboundCoupleFoodStatusPacketData) {
        // Each dispatcher gives the same packet to every callback in turn. With no callbacks
        // registered, the event is dropped.
        feedCatCallbackList.forEach {
            it.coupleGetCatFood(data)
        }
    }

    private fun getCatFoodSuccess(data: SocketInboundCoupleGetCatFoodPacketData) {
        feedCatCallbackList.forEach {
            it.getCatFoodSuccess(data)
        }
    }

    private fun coupleBind(data: SocketInboundCoupleBindPacketData) {
        feedCatCallbackList.forEach {
            it.coupleBind(data)
        }
    }

    private fun coupleBreakUp(data: SocketInboundCoupleBreakUpPacketData) {
        feedCatCallbackList.forEach {
            it.coupleBreakUp(data)
        }
    }

    private fun coupleRecallCat(data: SocketInboundCoupleRecallCatPacketData) {
        feedCatCallbackList.forEach {
            it.coupleRecallCat(data)
        }
    }


    private fun coupleRemindGetCatFood(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        feedCatCallbackList.forEach {
            it.coupleRemindGetCatFood(data)
        }
    }

}
