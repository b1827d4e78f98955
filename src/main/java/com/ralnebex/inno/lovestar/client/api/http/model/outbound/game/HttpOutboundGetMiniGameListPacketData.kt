/*
 * Holds the device type and game category for a mini-game list request; GameType maps each
 * category to an integer code.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.game

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType

class HttpOutboundGetMiniGameListPacketData(
    val deviceType: DeviceType,
    val gameType: GameType
) {
    enum class GameType(val value: Int) {
        UNKNOWN(0),
        // 恋爱小游戏
        MINI_GAME(1),
        // 占卜类小游戏
        DIVINATION_GAME(2);
        companion object {
            /**
             * Scans every constant for a matching code, so an unmatched value such as 5 yields
             * UNKNOWN instead of throwing.
             */
            fun from(value: Int): GameType {
                var type = UNKNOWN
                values().forEach {
                    if (value == it.value) {
                        type = it
                        return@forEach
                    }
                }

                return type
            }
        }
    }
}
