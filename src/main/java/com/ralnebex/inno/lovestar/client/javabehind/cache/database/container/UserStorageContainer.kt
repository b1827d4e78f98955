/*
 * Reuses every storage of AbstractUserStorageContainer unchanged and only overrides prefix to
 * return "ls".
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.common.cache.database.container.AbstractUserStorageContainer

object UserStorageContainer : AbstractUserStorageContainer() {

    override val prefix: String
        get() = "ls"

}
