/*
 * Immutable data class pairing a bot command name with its hint.
 */
package com.ralnebex.inno.lovestar.client.core.model.bot

data class BotCommand(
    val name: String,
    val hint: String,
)
