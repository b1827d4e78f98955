/*
 * Base settings object that holds notification toggles and a quiet period; every accessor is
 * final, so subclasses cannot change how they are stored or read.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.user;

import com.ralnebex.inno.lovestar.client.core.model.base.NullPeriod;
import com.ralnebex.inno.lovestar.client.core.model.base.Period;
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings;

public abstract class AbsSettings implements CrSettings {
    private boolean notificationEnabled = true;
    private boolean soundNotificationEnabled = true;
    private boolean vibrateNotificationEnabled = true;
    /**
     * Starts as the NullPeriod.INSTANCE placeholder rather than null, so isQuietPeriodAvailable
     * can call isNull() on it before any period is set.
     */
    private Period quietPeriod = NullPeriod.INSTANCE;

    @Override
    public final Period getQuietPeriod() {
        return quietPeriod;
    }

    @Override
    public final void setQuietPeriod(Period quietPeriod) {
        this.quietPeriod = quietPeriod;
    }

    @Override
    public final boolean isNotificationEnabled() {
        return notificationEnabled;
    }

    @Override
    public final void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    @Override
    public final boolean isQuietPeriodAvailable() {
        // Needs a non-null stored period, since it calls isNull() on it; there is no separate
        // availability flag.
        return !getQuietPeriod().isNull();
    }

    @Override
    public final boolean isQuietPeriodEnabled() {
        // Has no flag of its own: the quiet period counts as enabled exactly when one is
        // available.
        return isQuietPeriodAvailable();
    }

    @Override
    public final boolean isSoundNotificationEnabled() {
        return soundNotificationEnabled;
    }

    @Override
    public final void setSoundNotificationEnabled(boolean enabled) {
        soundNotificationEnabled = enabled;
    }

    @Override
    public final boolean isVibrateNotificationEnabled() {
        return vibrateNotificationEnabled;
    }

    @Override
    public final void setVibrateNotificationEnabled(boolean enabled) {
        vibrateNotificationEnabled = enabled;
    }

    @Override
    public final boolean isNull() {
        // Instances of any subclass always report themselves as real, non-null settings.
        return false;
    }
}
