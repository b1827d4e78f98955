/*
 * Base type for dialog events that PendingDialogHelper can hold back, each reporting its
 * DialogType.
 */
package com.ralnebex.lovestar.modules.feed.core

abstract class AbsPendingDialogEvent {
    abstract fun dialogType(): DialogType
}
