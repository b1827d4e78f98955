/*
 * Marks whether chat messages come from local storage or the network.
 */
package com.ralnebex.lovestar.chat;

public enum ChatMessageLoadStatus {
    LOAD_LOCAL_MESSAGE, LOAD_NETWORK_MESSAGE
}
