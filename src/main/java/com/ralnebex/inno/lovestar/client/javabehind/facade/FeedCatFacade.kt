/*
 * Gives the cat-feeding features one entry point that builds a fresh request packet on each call
 * and sends it at once, returning the CancellableFuture that send() produces. Unlike the other
 * facades here it works with packet classes directly rather than through an agent, and it keeps no
 * state of its own. Each method stands alone; none needs another to have run first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat.HttpOutboundNoviceGuideScenePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpEditCatNicknamePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpEditLoveTimePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpGetTheCurrentAmountOfCatFoodPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpIndexDetailsInfoPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpNotifyNoviceGuideCompletedScenesPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpRecallCatPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpReceiveCatFoodPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.cat.HttpRemindLoverCollectCatFoodPacket

object FeedCatFacade {

    /**
     * A new packet is created on every call, so two calls with the same nickname send two separate
     * requests.
     */
    fun sendEditCatNicknameRequest(nickname: String, callback: HttpCallback?): CancellableFuture {
        return HttpEditCatNicknamePacket(nickname, callback).send()
    }

    fun sendGetTheCurrentAmountOfCatFoodRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetTheCurrentAmountOfCatFoodPacket(callback).send()
    }

    fun sendGetIndexDetailsInfoRequest(callback: HttpCallback?): CancellableFuture {
        return HttpIndexDetailsInfoPacket(callback).send()
    }

    fun sendNotifyNoviceGuideCompletedScenesRequest(
        data: HttpOutboundNoviceGuideScenePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        // This packet takes the callback before the data, the reverse of the facade's own
        // parameter order; the two types differ, so swapping them would be a compile error.
        return HttpNotifyNoviceGuideCompletedScenesPacket(callback, data).send()
    }

    fun sendRecallCatRequest(callback: HttpCallback?): CancellableFuture {
        return HttpRecallCatPacket(callback).send()
    }

    fun sendReceiveCatFoodRequest(callback: HttpCallback?): CancellableFuture {
        return HttpReceiveCatFoodPacket(callback).send()
    }

    fun sendRemindLoverCollectCatFoodRequest(callback: HttpCallback?): CancellableFuture {
        return HttpRemindLoverCollectCatFoodPacket(callback).send()
    }

    fun sendEditLoveTimeRequest(
        timestamp: Long,
        callback: HttpCallback?
    ): CancellableFuture {
        // The timestamp is forwarded as given, with no unit conversion or range check in this
        // method.
        return HttpEditLoveTimePacket(timestamp, callback).send()
    }

}
