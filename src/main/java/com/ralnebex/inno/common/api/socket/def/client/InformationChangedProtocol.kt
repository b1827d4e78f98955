/*
 * Defines the protocol name constant for frames that report changed information.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object InformationChangedProtocol {
    public const val NAME: String = "ICH" // Information Changed
}
