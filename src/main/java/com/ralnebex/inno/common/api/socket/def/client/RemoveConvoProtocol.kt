/*
 * Defines the protocol name constant for frames that remove a conversation.
 */
package com.ralnebex.inno.common.api.socket.def.client

public object RemoveConvoProtocol {
    public const val NAME: String = "RDLG" // Remove Dialog
}
