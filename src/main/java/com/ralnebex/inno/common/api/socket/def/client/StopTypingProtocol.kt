/*
 * Defines the protocol name constant for frames that signal typing has stopped.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 停止输入
 *
 */
public object StopTypingProtocol {
    public const val NAME: String = "STP"
}
