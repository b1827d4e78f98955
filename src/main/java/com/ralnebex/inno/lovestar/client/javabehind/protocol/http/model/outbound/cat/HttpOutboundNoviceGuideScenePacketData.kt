/*
 * Names one novice-guide scene for an outbound packet, and each NoviceGuideScene holds a fixed Int
 * type code from 1 to 5.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.cat

class HttpOutboundNoviceGuideScenePacketData(val scene: NoviceGuideScene) {
    enum class NoviceGuideScene(val type: Int) {
        ALL(1), RECEIVED_CAT_FOOD(2), FEED_CAT_TOGETHER(3), SCREEN_TOUCHE(4),
        SHOW_BIND(5)
    }
}
