package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.cat

/**
 * The protocol/request for the food status of the cat.
 */
object SocketCoupleFoodStatusProtocol {
    const val NAME = "CPLFDSTTS"

    /**
     * FOOD_COUNT uses fd, the same key as SocketCoupleGetCatFoodProtocol.Inbound.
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
