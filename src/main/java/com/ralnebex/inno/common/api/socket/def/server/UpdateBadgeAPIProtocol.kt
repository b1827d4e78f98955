package com.ralnebex.inno.common.api.socket.def.server

public object UpdateBadgeAPIProtocol {
    /**
     * Compile-time constant inlined into callers; rebuild them after changing.
     */
    public const val NAME: String = "UBGAPI" // Update Badge API
}
