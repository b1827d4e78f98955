/*
 * Defines the protocol name constant that tags conversation read confirmation frames.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object ConvoReadConfirmProtocol {
    public const val NAME: String = "RCF"
}
