/*
 * Declares the listener for couple and cat-food socket events. CatEventProxy calls each registered
 * implementation on the main thread with the packet from the matching CatLogicManager LiveData, so
 * an implementation only needs to handle what it uses.
 */
package com.ralnebex.lovestar.modules.cat.socket

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData

interface CatCallback {

    fun coupleBind(data: SocketInboundCoupleBindPacketData)

    fun coupleBreakUp(data: SocketInboundCoupleBreakUpPacketData)

    /**
     * This method receives the food status packet, while getCatFoodSuccess receives the
     * get-cat-food packet.
     */
    fun coupleGetCatFood(data: SocketInboundCoupleFoodStatusPacketData)

    fun getCatFoodSuccess(data: SocketInboundCoupleGetCatFoodPacketData)

    fun coupleRecallCat(data: SocketInboundCoupleRecallCatPacketData)

    fun coupleRemindGetCatFood(data: SocketInboundCoupleRemindGetCatFoodPacketData)
}
