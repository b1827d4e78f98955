/*
 * Base for the containers below: it overrides the inherited prefix with "ls", and a subclass can
 * override it again.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

abstract class AbstractStorageContainer : com.ralnebex.inno.lovestar.client.storage.container.AbstractStorageContainer() {
    override val prefix: String get() = "ls"
}
