/*
 * String keys for game message content, covering game identity and names, result, rank and win
 * streak, and the visibility and images of the share and rank displays.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data.chat.message.content

object RawGameMessageContent {
    const val TYPE = "tp"
    const val GAME_ID = "gid"
    const val GAME_TYPE = "twcplply"
    const val GAME_SHORTENED_NAME = "gsnm"
    const val GAME_NAME = "gnm"
    const val GAME_RESULT = "gmrslt"
    const val RANK = "rnk"
    const val CONSECUTIVE_WINS = "wnstrk"

    const val SHOW_OFF_BUTTON_VISIBLE = "shwshr"
    const val SHOW_OFF_BACKGROUND_IMAGE_URL = "shrbgurl"
    const val RANK_BUTTON_VISIBLE = "shwrnk"
    const val GAME_ICON_URL_EX_PFX = "pht"
    const val WINNER_NAME = "wunk"

    /**
     * OPERATOR_UID is stored under referid, not under the uid key used for sender ids in the asset
     * objects.
     */
    const val OPERATOR_UID = "referid"
}
