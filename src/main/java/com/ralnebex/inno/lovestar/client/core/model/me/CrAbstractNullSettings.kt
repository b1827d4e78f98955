/*
 * Supplies fixed answers for a settings object that reports itself as null. Notification, sound
 * and vibration flags read as true, the quiet period is unavailable and disabled, and writes to
 * these properties are discarded. Subclasses must still implement the remaining CrSettings
 * members.
 */
package com.ralnebex.inno.lovestar.client.core.model.me

import com.ralnebex.inno.lovestar.client.core.model.base.NullPeriod
import com.ralnebex.inno.lovestar.client.core.model.base.Period

abstract class CrAbstractNullSettings : CrSettings {
    /**
     * Always reads as NullPeriod, and the setter ignores its argument.
     */
    override var quietPeriod: Period
        get() {
            return NullPeriod
        }
        set(period) {}
    override var isNotificationEnabled: Boolean
        get() {
            return true
        }
        set(enabled) {}

    /**
     * True here, so callers can tell this placeholder from real settings.
     */
    override val isNull: Boolean get() = true
    override val isQuietPeriodAvailable: Boolean
        get() = false
    override val isQuietPeriodEnabled: Boolean
        get() = false
    override var isSoundNotificationEnabled: Boolean
        get() = true
        set(enabled) {}
    override var isVibrateNotificationEnabled: Boolean
        get() = true
        set(enabled) {}
}
