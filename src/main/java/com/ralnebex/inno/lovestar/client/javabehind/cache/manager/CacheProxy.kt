package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.lovestar.client.core.factory.CoreUtilityFactory
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.migrator.LbDatabaseMigratorFactory
import com.ralnebex.inno.lovestar.client.storage.model.chat.message.UnrecognizedMessageCacheData

/**
 * One door to the caches that are not per feature: the registry, the socket server list, the
 * unrecognized messages, the files waiting to be deleted on the server, and the database version.
 */
object CacheProxy {

    /** The database layout this client writes; LbDatabaseMigratorFactory brings older ones here. */
    private const val CURRENT_DATABASE_VERSION = 2

    private val registryCache = SharedRegistry()

    private val urlMetadataCache = LbUrlMetadataCache()

    fun getRegistryCache(): SharedRegistry = registryCache

    fun getUrlMetadataCache(): LbUrlMetadataCache = urlMetadataCache

    fun getServerInfo(): String = registryCache.serverInfo

    fun storeServerInfo(value: String) {
        registryCache.storeServerInfo(value)
    }

    // ----- unrecognized messages -----

    fun storeUnrecognizedMessageData(ownerUid: Long, dataCollection: Collection<UnrecognizedMessageCacheData>) {
        StorageManager.getUnrecognizedMessageStorage().store(ownerUid, dataCollection)
    }

    fun storeUnrecognizedMessageData(ownerUid: Long, data: UnrecognizedMessageCacheData) {
        storeUnrecognizedMessageData(ownerUid, listOf(data))
    }

    fun dropUnrecognizedMessage(ownerUid: Long, uuid: String) {
        StorageManager.getUnrecognizedMessageStorage().dropByUuidSet(ownerUid, setOf(uuid))
    }

    fun dropUnrecognizedPrivateChatMessages(ownerUid: Long, roomId: Long) {
        StorageManager.getUnrecognizedMessageStorage().drop(ownerUid, RoomType.PRIVATE_CHAT, roomId)
    }

    fun dropUnrecognizedPrivateChatMessagesBeforeCursor(ownerUid: Long, roomId: Long, cursor: Long) {
        StorageManager.getUnrecognizedMessageStorage().dropBeforeCursor(ownerUid, RoomType.PRIVATE_CHAT, roomId, cursor)
    }

    // ----- files to delete on the server -----

    fun getAllPendingDeleteFileUrlList(ownerUid: Long): List<String> =
        StorageManager.getPendingDeleteFileUrlListStorage().getAll(ownerUid)

    fun storePendingDeleteFileUrl(ownerUid: Long, url: String) {
        StorageManager.getPendingDeleteFileUrlListStorage().store(ownerUid, url)
    }

    fun storePendingDeleteFileUrlList(ownerUid: Long, urlList: List<String>) {
        StorageManager.getPendingDeleteFileUrlListStorage().store(ownerUid, urlList)
    }

    fun removePendingDeleteFileUrl(ownerUid: Long, url: String) {
        StorageManager.getPendingDeleteFileUrlListStorage().remove(ownerUid, url)
    }

    fun removePendingDeleteFileUrlList(ownerUid: Long, urlList: List<String>) {
        StorageManager.getPendingDeleteFileUrlListStorage().remove(ownerUid, urlList)
    }

    // ----- database version -----

    /**
     * A database with no version yet is new: it gets the current version and needs nothing.
     * Otherwise true when it is older than this client's layout.
     */
    fun checkNeedUpgradeDatabaseAndWriteCurrentVersionIfNotAvailable(): Boolean {
        val version = registryCache.currentDatabaseVersion
        if (version <= 0) {
            registryCache.storeCurrentDatabaseVersion(CURRENT_DATABASE_VERSION)
            return false
        }
        return version < CURRENT_DATABASE_VERSION
    }

    /** Runs the migrators from the stored version on, in order. */
    fun upgradeDatabase() {
        for (migrator in LbDatabaseMigratorFactory.getDatabaseMigratorList(registryCache.currentDatabaseVersion)) {
            migrator.migrate()
        }
        registryCache.storeCurrentDatabaseVersion(CURRENT_DATABASE_VERSION)
    }

    /**
     * Drops every table and starts from an empty database of the current version. The registry
     * (tokens, my data) is kept, so the user stays logged in and the data comes again from the
     * server.
     */
    fun rebuildDatabase() {
        val storage = CoreUtilityFactory.getDatabaseStorage()
        val registryTable = StorageManager.registryStorage.tableName
        val tables = storage.queryForList(
            "SELECT `name` FROM `sqlite_master` WHERE `type`='table' AND `name` NOT LIKE 'sqlite_%' AND `name`<>'android_metadata'"
        ).orEmpty().filter { it != registryTable }
        if (tables.isNotEmpty()) {
            storage.execute(tables.map { "DROP TABLE IF EXISTS `$it`" })
        }
        StorageManager.reset()
        registryCache.storeCurrentDatabaseVersion(CURRENT_DATABASE_VERSION)
    }
}
