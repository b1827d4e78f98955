/*
 * Packs up to seven optional query requests into one combined outbound packet. Each non-null
 * argument is serialized by its own serializer and wrapped in a JSON object with a single fixed
 * tag as its key. Those objects are collected in the fixed order of the blocks below into an
 * immutable list. The packet carries that list together with the sender uid and uuid. Null
 * arguments are skipped, so the list holds from zero to seven entries, and their order never
 * depends on the order of the parameters a caller fills in. Nothing is stored between calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.assembler.socket.request

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.anniversary.SocketOutboundGetAnniversaryRemindListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.calendar.SocketOutboundGetCalendarRemindListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.loveletter.SocketOutboundGetUnreadLoveLetterListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetBalancePacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.redpacket.SocketOutboundRedPacketGetMilestoneStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.versatile.SocketOutboundCombinedRequestPacketData
import com.ralnebex.inno.lovestar.client.api.socket.serializer.anniversary.SocketOutboundGetAnniversaryRemindListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.calendar.SocketOutboundGetCalendarRemindListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss.SocketOutboundGetContinuousFingerKissDayCountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.loveletter.SocketOutboundGetUnreadLoveLetterListPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundGetRedPacketPacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundRedPacketGetBalancePacketDataSerializer
import com.ralnebex.inno.lovestar.client.api.socket.serializer.redpacket.SocketOutboundRedPacketGetMilestonePacketDataSerializer

import kotlin.jvm.JvmStatic

object SocketOutboundCombinedRequestPacketDataAssembler {

    @JvmStatic
    fun assemble(
        senderUid: Long,
        uuid: String,
        getContinuousFingerKissDayCountPacketData: SocketOutboundGetContinuousFingerKissDayCountPacketData?,
        getRedPacketBalancePacketData: SocketOutboundRedPacketGetBalancePacketData?,
        getRedPacketMilestonePacketData: SocketOutboundRedPacketGetMilestoneStatusPacketData?,
        getRedPacketPacketData: SocketOutboundGetRedPacketPacketData?,
        getAnniversaryRemindListPacketData: SocketOutboundGetAnniversaryRemindListPacketData?,
        getCalendarRemindListPacketData: SocketOutboundGetCalendarRemindListPacketData?,
        getUnreadLoveLetterListPacketData: SocketOutboundGetUnreadLoveLetterListPacketData?
    ): SocketOutboundCombinedRequestPacketData {
        // The builder keeps insertion order, so the order of the blocks below sets the order of
        // the entries in the resulting list.
        val builder = ImmutableList.Builder<JsonObject>()
        // For example, if only the finger-kiss count and the calendar request are given, the list
        // becomes two objects with this one first. Each object holds exactly one key, whose value
        // is that serializer's output.
        getContinuousFingerKissDayCountPacketData?.let {
            val map = JsonBuilder()
                .append(
                    "FNGRKSSDYS",
                    SocketOutboundGetContinuousFingerKissDayCountPacketDataSerializer.serialize(it)
                )
                .build()
            builder.add(map)
        }
        // Inside let, the lambda parameter and the named argument refer to the same non-null
        // value. Serializing the argument by name here is therefore the same as serializing it.
        getRedPacketBalancePacketData?.let {
            val map = JsonBuilder()
                .append(
                    "GC",
                    SocketOutboundRedPacketGetBalancePacketDataSerializer.serialize(
                        getRedPacketBalancePacketData
                    )
                )
                .build()
            builder.add(map)
        }
        getRedPacketMilestonePacketData?.let {
            val map = JsonBuilder()
                .append(
                    "MSS",
                    SocketOutboundRedPacketGetMilestonePacketDataSerializer.serialize(
                        getRedPacketMilestonePacketData
                    )
                )
                .build()
            builder.add(map)
        }
        // Each block creates a fresh JsonBuilder, so every list entry is a separate object holding
        // only its own tag.
        getRedPacketPacketData?.let {
            val map = JsonBuilder()
                .append(
                    "HB",
                    SocketOutboundGetRedPacketPacketDataSerializer.serialize(getRedPacketPacketData)
                )
                .build()
            builder.add(map)
        }
        getAnniversaryRemindListPacketData?.let {
            val map = JsonBuilder()
                .append(
                    "ANNVRSRS",
                    SocketOutboundGetAnniversaryRemindListPacketDataSerializer.serialize(
                        getAnniversaryRemindListPacketData
                    )
                )
                .build()
            builder.add(map)
        }
        getCalendarRemindListPacketData?.let {
            val map = JsonBuilder()
                .append(
                    "CLNDR",
                    SocketOutboundGetCalendarRemindListPacketDataSerializer.serialize(
                        getCalendarRemindListPacketData
                    )
                )
                .build()
            builder.add(map)
        }
        // This is the last block, so when this request is present its entry is always the final
        // element of the list.
        getUnreadLoveLetterListPacketData?.let {
            val map = JsonBuilder()
                .append(
                    "LVLTTRUNRDLST",
                    SocketOutboundGetUnreadLoveLetterListPacketDataSerializer.serialize(
                        getUnreadLoveLetterListPacketData
                    )
                )
                .build()
            builder.add(map)
        }
        // build() produces the immutable list from what was collected. If every argument was null,
        // the packet is still returned, with an empty list.
        val list = builder.build()
        return SocketOutboundCombinedRequestPacketData(senderUid, uuid, list)
    }
}
