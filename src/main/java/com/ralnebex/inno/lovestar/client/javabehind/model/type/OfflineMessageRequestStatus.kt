package com.ralnebex.inno.lovestar.client.javabehind.model.type

/**
 * Listed in the order a request passes through: not requested, sent, then finished.
 */
enum class OfflineMessageRequestStatus {
    /**
     * not requested yet
     */
    NOT_REQUESTED,

    /**
     * request sent but not finished
     */
    REQUEST_SENT_NOT_FINISHED,

    /**
     * finished
     */
    FINISHED,
}
