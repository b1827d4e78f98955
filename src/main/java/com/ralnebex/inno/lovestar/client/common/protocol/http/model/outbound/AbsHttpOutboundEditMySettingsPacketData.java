/*
 * Settings fields for an edit-my-settings request, each starting as null to mean unset and set
 * only through its setter, so a sender can tell changed fields from untouched ones. Three getters
 * return the raw value, which may be null; the vibrate getter wraps it in an Optional.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.core.model.base.Period;

public abstract class AbsHttpOutboundEditMySettingsPacketData {

    /**
     * The flag setters take a primitive boolean, so once set, a flag cannot return to null.
     */
    private Boolean notificationEnabled = null;
    private Boolean soundNotificationEnabled = null;
    private Boolean vibrateNotificationEnabled = null;
    private Period quietPeriod = null;

    public final Boolean getNotificationEnabled() {
        return notificationEnabled;
    }

    public final void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public final Period getQuietPeriod() {
        return quietPeriod;
    }

    /**
     * Unlike the flag setters, this one accepts null, which puts the period back to unset.
     */
    public final void setQuietPeriod(Period quietPeriod) {
        this.quietPeriod = quietPeriod;
    }

    public final Boolean getSoundNotificationEnabled() {
        return soundNotificationEnabled;
    }

    public final void setSoundNotificationEnabled(boolean soundNotificationEnabled) {
        this.soundNotificationEnabled = soundNotificationEnabled;
    }

    public final Optional<Boolean> getVibrateNotificationEnabled() {
        return Optional.fromNullable(vibrateNotificationEnabled);
    }

    public final void setVibrateNotificationEnabled(boolean vibrateNotificationEnabled) {
        this.vibrateNotificationEnabled = vibrateNotificationEnabled;
    }
}
