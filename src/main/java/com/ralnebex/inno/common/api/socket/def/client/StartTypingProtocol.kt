/*
 * Defines the protocol name constant for frames that signal typing has started.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 开始输入
 *
 */
public object StartTypingProtocol {
    public const val NAME: String = "TP"
}
