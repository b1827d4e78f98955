/*
 * Defines the system message protocol name and the payload key under which its messages travel.
 */
package com.ralnebex.inno.common.api.socket.def.server

public object SystemMessageAPIProtocol {
    public const val NAME: String = "SYSMSGAPI" // System Message API

    public object Field {
        public const val MESSAGES: String = "msgs"
    }
}
