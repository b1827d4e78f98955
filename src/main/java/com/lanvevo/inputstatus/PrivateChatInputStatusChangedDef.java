/*
 * The callback a page implements to receive a peer's input status text.
 */
package com.lanvevo.inputstatus;

public interface PrivateChatInputStatusChangedDef {
    void onPrivateChatInputStatusChanged(String inputStatus, long userId);
}
