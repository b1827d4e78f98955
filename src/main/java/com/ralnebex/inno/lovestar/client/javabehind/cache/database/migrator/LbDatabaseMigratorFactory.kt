package com.ralnebex.inno.lovestar.client.javabehind.cache.database.migrator

import com.ralnebex.inno.lovestar.client.core.factory.CoreUtilityFactory

import java.util.ArrayList

object LbDatabaseMigratorFactory {

    /**
     * Get DatabaseMigrators, the migrators should be sorted in upgrade version order, from the oldest to the newest.
     *
     * @param currentVersion current database version
     * @return sorted migrators
     */
    @JvmStatic
    fun getDatabaseMigratorList(currentVersion: Int): List<LbDatabaseMigrator> {
        val result: MutableList<LbDatabaseMigrator> = ArrayList()
        val storage = CoreUtilityFactory.getDatabaseStorage()

        // 1 to 2 upgrade
        if (currentVersion == 1) {
            result.add(LbDatabaseMigrator1to2(storage))
        }

        return result
    }

}
