/*
 * Defines the protocol name constant for message read confirmation frames.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object MessageReadConfirmProtocol {
    public const val NAME: String = "MRCF" // Message Read Confirm
}
