/*
 * Declares one argument-free notification that the conversation list changed, so it carries no
 * data about what changed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

interface ConvoListEventListener {
    fun onConvoListChanged()
}
