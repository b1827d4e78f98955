/*
 * Bridges HTTP packets to message listeners: the parameterless triggerEvent hands a callback to
 * the MessageListenerManager singleton, and that callback runs this packet's per-listener
 * triggerEvent overload. A subclass reacts to listeners by overriding only the overload.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.base

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager

/**
 * <b>Java side面向java端的抽象http报文</b>
 */
abstract class LbAbstractHttpProtocolPacket protected constructor(callback: HttpCallback?) : AbstractHttpProtocolPacket(callback) {
    protected override fun triggerEvent() {
        // Any Exception thrown from a subclass's per-listener hook is caught and logged inside
        // execute, so it does not propagate out of the callback into fire.
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                try {
                    this@LbAbstractHttpProtocolPacket.triggerEvent(listener)
                } catch (e: Exception) {
                    Logger.log(e)
                }
            }
        })
    }

    /**
     * Empty by default, so a subclass that does not override it fires to listeners without effect.
     */
    open fun triggerEvent(listener: MessageListener) {}
}
