/*
 * Server kinds tagged with integer codes, with -1 kept for UNKNOWN; no reverse lookup exists.
 */
package com.ralnebex.inno.client.common.base.model

enum class ServerType(val value: Int) {
    UNKNOWN(-1),
    SOCKET(1),
    HTTP(2),
    AUDIO_CHAT(3)
}
