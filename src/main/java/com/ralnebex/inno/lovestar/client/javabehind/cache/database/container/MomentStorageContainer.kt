/*
 * Stores moments as strings keyed by a long, plus two unique long lists: one for the moment list
 * and one for moments with unread comments. Reset clears the created-table set of all three.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UniqueLongValueListUserStorage

object MomentStorageContainer : AbstractStorageContainer() {
    val momentStorage = LongKeyStringValueUserStorage(databaseStorage, prefix, "moment")
    val momentListIdSetStorage =
        UniqueLongValueListUserStorage(databaseStorage, prefix, "moment_list")
    val unreadCommentMomentListIdSetStorage =
        UniqueLongValueListUserStorage(databaseStorage, prefix, "unread_comment_moment_list")

    override fun reset() {
        momentStorage.clearCreatedTableSet()
        momentListIdSetStorage.clearCreatedTableSet()
        unreadCommentMomentListIdSetStorage.clearCreatedTableSet()
    }
}
