/*
 * Base class for real (non-null) user data. It stores the id through UserIdContainerImpl and keeps
 * nickname, avatar URL and settings, reporting isNull() as false. Gender, birthday, interests and
 * mobile number are left to subclasses, and the final accessors fix how the three stored fields
 * are read and written.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.me;

import com.ralnebex.inno.client.common.base.model.UserIdContainerImpl;
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings;

public abstract class AbsMyUserData<S extends CrSettings> extends UserIdContainerImpl implements MyUserData<S> {

    private String nickname = "";
    private String avatarUrlExPfx = "";
    /**
     * Filled by calling getNullSettings during field initialization, which runs before any
     * subclass constructor body, so implementations must not depend on subclass instance fields.
     */
    private S settings = getNullSettings();

    protected AbsMyUserData(final long userId) {
        super(userId);
    }

    protected AbsMyUserData(final long userId, final String nickname, final String avatarUrlExPfx,
                            final S settings) {
        // Chaining to the one-argument constructor runs the field defaults first, and the values
        // passed here then overwrite them, null included.
        this(userId);
        this.nickname = nickname;
        this.avatarUrlExPfx = avatarUrlExPfx;
        this.settings = settings;
    }

    @Override
    public final boolean isNull() {
        return false;
    }

    @Override
    public final String getAvatarUrlExPfx() {
        return avatarUrlExPfx;
    }

    @Override
    public final void setAvatarUrlExPfx(final String avatarUrlExPfx) {
        this.avatarUrlExPfx = avatarUrlExPfx;
    }

    @Override
    public final String getNickname() {
        return nickname;
    }

    @Override
    public final void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    @Override
    public final S getSettings() {
        return settings;
    }

    @Override
    public final void setSettings(final S settings) {
        this.settings = settings;
    }

    protected abstract S getNullSettings();

}
