/*
 * Five constants naming kinds of message data-source change, with no attached behavior.
 */
package com.lanvevo.chat.model;

public enum DataSourceChangedAction {
    DATABASE_HEADER_FETCHER,
    DATABASE_FOOTER_FETCHER,
    ONLINE_MESSAGE,
    REMOVE,
    RELOAD
}
