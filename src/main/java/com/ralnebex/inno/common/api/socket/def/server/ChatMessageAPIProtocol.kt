package com.ralnebex.inno.common.api.socket.def.server

public object ChatMessageAPIProtocol {
    /**
     * Server-side name, distinct from the client ChatMessageProtocol's "TM".
     */
    public const val NAME: String = "TMAPI" // Text Message API
}
