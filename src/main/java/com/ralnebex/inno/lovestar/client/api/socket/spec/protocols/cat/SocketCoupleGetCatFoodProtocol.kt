package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The protocol/request for getting cat food.
 */
object SocketCoupleGetCatFoodProtocol {
    const val NAME = "CPLGTCTFD"

    /**
     * Same three keys as SocketCoupleFoodStatusProtocol.Inbound; only NAME tells the two apart.
     */
    object Inbound {
        // The uid of the sender.
        const val SENDER_UID = "msuid"
        // The unique identifier of the message.
        const val UUID = "uuid"
        // The food count.
        const val FOOD_COUNT = "fd"
    }
}
