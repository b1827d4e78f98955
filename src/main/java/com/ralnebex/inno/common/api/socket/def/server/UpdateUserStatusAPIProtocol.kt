package com.ralnebex.inno.common.api.socket.def.server

/**
 * 修改联系人状态
 *
 */
public object UpdateUserStatusAPIProtocol {
    /**
     * Compile-time constant; callers keep the old value until rebuilt.
     */
    public const val NAME: String = "UUSAPI" // Update User Status API
}
