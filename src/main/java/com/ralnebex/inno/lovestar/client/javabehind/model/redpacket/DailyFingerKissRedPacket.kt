package com.ralnebex.inno.lovestar.client.javabehind.model.redpacket

import com.ralnebex.inno.lovestar.client.core.model.misc.DepositType
import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacket

/**
 * 专门针对指尖亲亲的红包对象
 */
class DailyFingerKissRedPacket(
    amount: Float,
    uuid: String,
    depositType: DepositType,
    val continuousDayCount: Int,
    needOpen: Boolean,
    packetId: IntArray) :
    RedPacket(RedPacket.Type.DAILY, amount, uuid, depositType, needOpen, packetId)
