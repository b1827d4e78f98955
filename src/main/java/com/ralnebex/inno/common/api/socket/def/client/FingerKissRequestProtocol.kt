package com.ralnebex.inno.common.api.socket.def.client

/**
 * 摸摸头的请求
 */
public object FingerKissRequestProtocol {
    /**
     * Compile-time constant; any change needs dependent modules recompiled to apply.
     */
    public const val NAME: String = "FNGRKSSRQST" // Finger Kiss Request
}
