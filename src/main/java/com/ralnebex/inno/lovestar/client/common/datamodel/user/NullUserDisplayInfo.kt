/*
 * Singleton UserDisplayInfo placeholder whose id is -1 and whose name and avatar fields are empty
 * strings.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.user

import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo

object NullUserDisplayInfo : UserDisplayInfo {

    override val id: Long = -1L

    override val name: String = ""

    override val avatarUrl: String = ""

    override val avatarUrlExPfx: String = ""
}
