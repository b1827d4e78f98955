/*
 * Groups the article list storages. The recommended and category lists each map one long to many
 * strings, and a long-keyed string table named "ARTICLE_READ_LIST" backs statisticStorage. Reset
 * clears the created-table set of all three.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.container

import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyStringUserStorage

object DonutArticleListStorageContainer : AbstractStorageContainer() {
    val recommendArticleListStorage = OneLongToManyStringUserStorage(databaseStorage, prefix, "ARTICLE_RECOMMEND_LIST")
    val categoryArticleListStorage = OneLongToManyStringUserStorage(databaseStorage, prefix, "ARTICLE_CATEGORY_LIST")
    val statisticStorage = LongKeyStringValueUserStorage(databaseStorage, prefix, "ARTICLE_READ_LIST")

    override fun reset() {
        recommendArticleListStorage.clearCreatedTableSet()
        categoryArticleListStorage.clearCreatedTableSet()
        statisticStorage.clearCreatedTableSet()
    }
}
