/*
 * Keeps a per-owner list of custom stickers, keyed by uuid. Each row stores the serialized sticker
 * plus its click count and creation time. `store` only inserts new uuids, and `updateClickTimes`
 * changes the count afterwards. `getAll` parses the rows back into stickers, most-clicked first.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage

import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.parser.CustomStickerCacheDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.sticker.CustomStickerSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.CustomSticker
import com.ralnebex.inno.lovestar.client.storage.storage.base.AbstractLazyCreateTableUserStorage

class CustomStickerStorage(
    databaseStorage: DatabaseStorage,
    tableNamePrefix: String
) : AbstractLazyCreateTableUserStorage(databaseStorage, tableNamePrefix) {

    override fun getTableNameSuffix(): String {
        return "custom_sticker"
    }

    override fun getInitTableStatements(ownerUid: Long): List<String> {
        return listOf(
            ("CREATE TABLE IF NOT EXISTS `" + getTableName(ownerUid) + "` "
                    + "(`uuid` TEXT PRIMARY KEY,"
                    + " `data` TEXT NOT NULL DEFAULT'',"
                    + " `clickTimes` INTEGER NOT NULL DEFAULT 0,"
                    + " `createTime` INTEGER NOT NULL DEFAULT 0 )")
        )
    }


    /**
     * `INSERT OR IGNORE` means storing a uuid that already exists keeps the old data and click
     * count. Changing a stored sticker's count needs `updateClickTimes`. The sticker is serialized
     * and then wrapped before being quoted.
     */
    fun store(ownerUid: Long, customSticker: CustomSticker) {
        execute(
            ownerUid, "INSERT OR IGNORE INTO  `" + getTableName(ownerUid) + "` " +
                    "(`uuid`,`data`,`clickTimes`,`createTime`)" +
                    "VALUES " +
                    "('" + customSticker.uuid.replace("'", "''") + "',"
                    + "'" + wrap(CustomStickerSerializer.serialize(customSticker)) + "',"
                    + customSticker.clickTimes + "," + customSticker.createTime + ")"
        )
    }

    /**
     * Sets the count to the given absolute value rather than adding to it. The caller must pass
     * the new total.
     */
    fun updateClickTimes(ownerUid: Long, uuid: String, times: Long) {
        execute(
            ownerUid, "UPDATE  `" + getTableName(ownerUid)
                    + "`  SET `clickTimes` = " + times + " WHERE uuid='" + uuid.replace("'", "''") + "'"
        )
    }

    /**
     * Orders by click count descending, then by creation time descending on ties. For example, A(3
     * clicks, t=10), B(3, t=20) and C(5, t=1) come back as C, B, A.
     */
    fun getAll(ownerUid: Long): List<CustomSticker> {
        val queryStatement =
            ("SELECT`uuid`, `data`, `clickTimes`, `createTime` FROM `" + getTableName(ownerUid) + "`" +
                    " ORDER BY `clickTimes` DESC, `createTime` DESC")
        return CustomStickerCacheDataParser.parse(
            queryForMapList(ownerUid, queryStatement)
        )
    }

    /**
     * Deletes one sticker by uuid, with quotes doubled so the value stays a single literal.
     */
    fun remove(ownerUid: Long, uuid: String) {
        execute(
            ownerUid, "DELETE FROM `" + getTableName(ownerUid) + "`" +
                    " WHERE `uuid` = '" + uuid.replace("'", "''") + "'"
        )
    }


}
