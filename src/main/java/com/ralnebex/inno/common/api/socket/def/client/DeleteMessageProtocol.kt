/*
 * Defines the protocol name constant for frames that delete a message.
 */
package com.ralnebex.inno.common.api.socket.def.client

/**
 * 客户端主动删除消息
 */
public object DeleteMessageProtocol {
    public const val NAME: String = "DLM" // Delete Message
}
