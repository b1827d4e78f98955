/*
 * Adds two storages to the inherited misc container: unrecognized messages, and a unique string
 * list of server file URLs waiting for deletion.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.common.cache.database.container.AbstractMiscStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.UnrecognizedMessageStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueStringValueListUserStorage

object MiscStorageContainer : AbstractMiscStorageContainer() {
    val unrecognizedMessageStorage = UnrecognizedMessageStorage(databaseStorage, prefix, "unrecognized_message")
    // 等待删除服务器文件url
    val pendingDeleteFileUrlList = UniqueStringValueListUserStorage(databaseStorage, prefix, "pending_delete_file_url_list")

    /**
     * Extends AbstractMiscStorageContainer rather than the local base, so the "ls" prefix has to
     * be set here.
     */
    override val prefix: String get() = "ls"
    /**
     * Calls super.reset first, so the inherited storages are reset before the two declared here.
     */
    override fun reset() {
        super.reset()
        unrecognizedMessageStorage.clearCreatedTableSet()
        pendingDeleteFileUrlList.clearCreatedTableSet()
    }
}
