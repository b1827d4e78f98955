/*
 * Contract for display data: an id, an avatar URL, an optional avatarUrlExPfx, and a name.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainer

interface UserDisplayInfo : IdContainer {

    val avatarUrl: String
    val avatarUrlExPfx: String?
    val name: String
}
