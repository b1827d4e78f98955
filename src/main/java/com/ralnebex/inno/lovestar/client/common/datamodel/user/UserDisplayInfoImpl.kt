/*
 * Builds a UserDisplayInfo from an id, a name and avatarUrlExPfx, with the id held by
 * IdContainerImpl.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.user

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo

class UserDisplayInfoImpl(
        id: Long,
        override val name: String,
        override val avatarUrlExPfx: String?
) : IdContainerImpl(id), UserDisplayInfo {

    /**
     * Computed once at construction by passing avatarUrlExPfx, which may be null, to
     * CoreUtil.addResourcePrefix.
     */
    override val avatarUrl: String = CoreUtil.addResourcePrefix(avatarUrlExPfx)

}
