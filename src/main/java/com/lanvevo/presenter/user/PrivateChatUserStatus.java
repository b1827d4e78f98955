/*
 * Two states that decide whether the chat title shows online.
 */
package com.lanvevo.presenter.user;

enum PrivateChatUserStatus {
    ONLINE,
    OFFLINE
}
