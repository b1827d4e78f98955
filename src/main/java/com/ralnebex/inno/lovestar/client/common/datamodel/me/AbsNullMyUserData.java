/*
 * Null-object form of MyUserData: isNull() is true, the user id is -1, and nickname and avatar URL
 * are empty strings. The setters shown here discard their argument, while settings and the
 * remaining profile accessors are left to subclasses.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.me;

import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings;

public abstract class AbsNullMyUserData<S extends CrSettings> implements MyUserData<S> {

    @Override
    public final boolean isNull() {
        return true;
    }

    @Override
    public final long getUserId() {
        return -1L;
    }

    @Override
    public final String getAvatarUrlExPfx() {
        return "";
    }

    @Override
    public final void setAvatarUrlExPfx(final String avatarUrlExPfx) {
    }

    @Override
    public final String getNickname() {
        return "";
    }

    @Override
    public final void setNickname(final String nickname) {
    }

    @Override
    public final void setSettings(final S settings) {

    }

}
