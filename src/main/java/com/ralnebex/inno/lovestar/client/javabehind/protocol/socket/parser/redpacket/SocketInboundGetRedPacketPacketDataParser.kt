/*
 * Turns a socket payload's "hbl" array into a list of red packets wrapped in
 * SocketInboundGetRedPacketPacketData. parse hands the array to parseRedPacketList, which walks it
 * by index and calls parseRedPacket for each element. Every field is read with a fallback, so a
 * missing key gives zero, false, empty or UNKNOWN instead of failing. A DAILY type becomes
 * DailyFingerKissRedPacket, which also carries "fngrkssdys"; every other type becomes a plain
 * RedPacket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.redpacket

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getFloatOrZero
import com.ralnebex.inno.client.common.json.getIntegerOrDefault
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket.SocketInboundGetRedPacketPacketData
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.misc.DepositType
import com.ralnebex.inno.lovestar.client.core.model.redpacket.RedPacket
import com.ralnebex.inno.lovestar.client.javabehind.model.redpacket.DailyFingerKissRedPacket

object SocketInboundGetRedPacketPacketDataParser {

    @JvmStatic
    fun parse(jsonObject: JsonObject): SocketInboundGetRedPacketPacketData =
        SocketInboundGetRedPacketPacketData(
            parseRedPacketList(
                JsonParser.getJsonArray(jsonObject, "hbl")
            )
        )

    private fun parseRedPacket(jsonArray: JsonArray, index: Int): RedPacket {
        val jsonObject = JsonParser.getJsonObject(jsonArray, index)
        // An absent "tp" passes UNKNOWN's own value into from.
        val type =
            RedPacket.Type.from(jsonObject.getIntegerOrDefault("tp", RedPacket.Type.UNKNOWN.value))
        val moneyCount = jsonObject.getFloatOrZero("cn")
        val uuid = JsonParser.getStringOrEmpty(jsonObject, "uuid")
        val milestoneStatus = DepositType.from(
            jsonObject.getIntegerOrDefault("svngstp", DepositType.UNKNOWN.value)
        )
        val needOpen = jsonObject.getBooleanOrFalse("ndopn")
        // This array always has two slots and starts as zeros, so any slot not filled below stays
        // 0; for example, "id" [5] gives [5, 0].
        val idList = IntArray(2)
        val idArray = JsonParser.getJsonArray(jsonObject, "id")
        // An array with more than two items is skipped whole, not cut short, so the result stays
        // [0, 0]; this bound also keeps idList[i] inside its two slots.
        if (!idArray.isNull && idArray.length() <= 2) { // 安全阈值
            for (i in 0 until idArray.length()) {
                try {
                    val idItem = idArray.get(i)
                    // Numbers and numeric strings are both taken, and items of any other type are
                    // skipped; a string that is not a number throws, is logged and leaves that
                    // slot 0, while later items are still read.
                    if (idItem is Int) {
                        idList[i] = idItem
                    } else if (idItem is String) {
                        idList[i] = idItem.toInt()
                    }
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
        }
        if (type == RedPacket.Type.DAILY) {
            return DailyFingerKissRedPacket(
                moneyCount,
                uuid,
                milestoneStatus,
                jsonObject.getIntegerOrZero("fngrkssdys"),
                needOpen,
                idList
            )
        } else {
            return RedPacket(
                type,
                moneyCount,
                uuid,
                milestoneStatus,
                needOpen,
                idList
            )
        }
    }

    private fun parseRedPacketList(jsonArray: JsonArray): MutableList<RedPacket> {
        val dataList = arrayListOf<RedPacket>()
        // Packets keep the order of the array, and an array of length 0 gives an empty list.
        for (i in 0 until jsonArray.length()) {
            dataList.add(parseRedPacket(jsonArray, i))
        }
        return dataList
    }
}
