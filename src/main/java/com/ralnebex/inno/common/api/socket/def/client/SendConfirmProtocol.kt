/*
 * Defines the protocol name constant for send confirmation frames.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object SendConfirmProtocol {
    public const val NAME: String = "SCF" // Send Confirm
}
