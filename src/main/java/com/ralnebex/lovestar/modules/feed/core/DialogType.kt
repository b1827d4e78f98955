/*
 * Kinds of pending dialog event; SCREEN_TOUCH is the only one.
 */
package com.ralnebex.lovestar.modules.feed.core

enum class DialogType {
    SCREEN_TOUCH
}
