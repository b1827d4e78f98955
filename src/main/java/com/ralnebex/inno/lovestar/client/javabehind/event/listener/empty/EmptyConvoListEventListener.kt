/*
 * A do-nothing base for ConvoListEventListener; subclasses override onConvoListChanged only when
 * they need it.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.ConvoListEventListener

abstract class EmptyConvoListEventListener : ConvoListEventListener {

    override fun onConvoListChanged() {
        // empty implementation
    }
}
