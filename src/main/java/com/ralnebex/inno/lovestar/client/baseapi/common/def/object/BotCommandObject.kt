/*
 * Keys for a bot command's name and hint fields.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

object BotCommandObject {

    /**
     * command name
     */
    const val NAME = "cn"

    /**
     * command hint
     */
    const val HINT = "ch"
}
