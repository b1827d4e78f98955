/*
 * Pairs a long-to-long table of last requested reply-list versions with the created reply list
 * storage, and resets both through clearCreatedTableSet.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.DonutArticleReplyListStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyLongValueUserStorage

object DonutArticleReplyListStorageContainer : AbstractStorageContainer() {
    val lastRequestVersionStorage =
        LongKeyLongValueUserStorage(databaseStorage, prefix, "article_reply_list_last_request_version")
    /**
     * No table name is passed here, unlike for lastRequestVersionStorage above.
     */
    val createdReplyListStorage = DonutArticleReplyListStorage(databaseStorage, prefix)

    override fun reset() {
        lastRequestVersionStorage.clearCreatedTableSet()
        createdReplyListStorage.clearCreatedTableSet()
    }
}
