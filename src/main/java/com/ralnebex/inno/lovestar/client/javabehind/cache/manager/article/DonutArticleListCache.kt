/*
 * Persists article lists per owner: category lists keyed by category id, and one recommend list
 * keyed by the owner id itself. Each article is serialized and then URL-encoded into a string, and
 * reading reverses both steps. It also keeps read-count statistics for the current user as one
 * serialized entry per article id, which storeReadArticleList accumulates, readArticleList returns
 * and clearStatistic wipes. Each list store removes or clears the previous data first, so a store
 * replaces a list rather than appending to it. Storages are fetched from the container on every
 * access through the private getters.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager.article

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.api.common.model.article.ReadArticleData
import com.ralnebex.inno.lovestar.client.api.http.serializer.article.LbHttpOutboundReadArticleCountPacketDataSerializer
import com.ralnebex.inno.lovestar.client.common.datamodel.article.AbstractArticle
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.DonutArticleListStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.article.ArticleListCacheDataSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.OneLongToManyStringUserStorage

object DonutArticleListCache {

    fun clearStatistic() {
        // Only the current user's statistics are cleared; no owner id is taken.
        statisticStorage.clear(myUserId)
    }

    fun getAllArticleListByCategory(ownerId: Long, categoryId: Long): List<AbstractArticle> {
        return deserialize(categoryArticleListStorage.get(ownerId, categoryId))
    }

    fun getAllRecommendArticleList(ownerId: Long): List<AbstractArticle> {
        // The owner id is used as both owner and key, so each owner has a single recommend list.
        return deserialize(recommendArticleListStorage.get(ownerId, ownerId))
    }

    val readArticleList: List<ReadArticleData>
        get() {
            val result = statisticStorage.getAll(myUserId)
            val readData = ArrayList<ReadArticleData>()
            for (data in result.values) {
                // Entries that fail to parse come back as null and are dropped from the returned
                // list.
                val readArticleCountPacketData = deserialize(data)
                if (readArticleCountPacketData != null) {
                    readData.add(readArticleCountPacketData)
                }
            }
            return readData
        }

    fun removeArticleFromRecommendCache(ownerId: Long, articleId: Long) {
        // Reads the whole list, drops every article with a matching id and stores the rest; if the
        // id is absent, the same list is written back.
        val recommendArticleList = getAllRecommendArticleList(ownerId)
        val keptArticles = ArrayList<AbstractArticle>()
        for (article in recommendArticleList) {
            if (article.id != articleId) {
                keptArticles.add(article)
            }
        }
        storeRecommendList(ownerId, keptArticles)
    }

    fun storeArticleListByCategory(ownerId: Long, categoryId: Long, articles: List<AbstractArticle>) {
        removeCategoryListCache(ownerId, categoryId)
        categoryArticleListStorage.store(ownerId, categoryId, serialize(articles))
    }

    /**
     * Synchronizes on the object, so concurrent merges run one at a time and do not both start
     * from the same stored snapshot.
     */
    @Synchronized
    fun storeReadArticleList(readArticleDataList: List<ReadArticleData>) {
        val result = statisticStorage.getAll(myUserId).toMutableMap()
        // Merge the new read counts into the stored statistics
        for (readData in readArticleDataList) {
            // Statistics are keyed by article id, so at most one entry exists per article.
            val data = result[readData.articleId]
            if (data != null) {
                val oldData = deserialize(data)
                // If the stored entry cannot be parsed, the incoming data is not written and the
                // old string stays in place.
                if (oldData != null) {
                    // Adds to the caller's object itself: with a stored count of 3 and an incoming
                    // count of 2, both the stored entry and readData end up at 5.
                    readData.readCount = readData.readCount + oldData.readCount
                    result[readData.articleId] = LbHttpOutboundReadArticleCountPacketDataSerializer.serialize(readData).toString()
                }
            } else {
                result[readData.articleId] = LbHttpOutboundReadArticleCountPacketDataSerializer.serialize(readData).toString()
            }
        }
        // The whole merged map is written back in a single store.
        statisticStorage.store(myUserId, result)
    }

    fun storeRecommendList(ownerId: Long, articles: List<AbstractArticle>) {
        clearRecommendListCache(ownerId)
        recommendArticleListStorage.store(ownerId, ownerId, serialize(articles))
    }

    private fun clearRecommendListCache(ownerId: Long) {
        recommendArticleListStorage.clear(ownerId)
    }

    private fun deserialize(rawDataList: List<String>): List<AbstractArticle> {
        val articleList = ArrayList<AbstractArticle>()
        for (rawData in rawDataList) {
            // Decoding comes before parsing, the reverse of serialize; articles that parse to null
            // are skipped.
            val decodeUrl = UrlCodec.decode(rawData)
            val article = ArticleListCacheDataSerializer.deserialize(decodeUrl)
            if (article != null) {
                articleList.add(article)
            }
        }
        return articleList
    }

    private val statisticStorage: LongKeyStringValueUserStorage
        get() = DonutArticleListStorageContainer.statisticStorage

    private val categoryArticleListStorage: OneLongToManyStringUserStorage
        get() = DonutArticleListStorageContainer.categoryArticleListStorage

    private val myUserId: Long
        get() {
            return Me.get().userId
        }

    private val recommendArticleListStorage: OneLongToManyStringUserStorage
        get() = DonutArticleListStorageContainer.recommendArticleListStorage

    private fun removeCategoryListCache(ownerId: Long, key: Long) {
        categoryArticleListStorage.remove(ownerId, key)
    }

    private fun serialize(articles: List<AbstractArticle>): List<String> {
        // Output keeps the input order, one encoded string per article.
        val articleListJson = ArrayList<String>(articles.size)
        for (article in articles) {
            val rawData = ArticleListCacheDataSerializer.serialize(article)
            val encodedData = UrlCodec.encode(rawData)
            articleListJson.add(encodedData)
        }
        return articleListJson
    }

    /**
     * Prints the stack trace and returns null on malformed JSON, and callers here skip null
     * results.
     */
    fun deserialize(rawData: String): ReadArticleData? {
        return try {
            LbHttpOutboundReadArticleCountPacketDataSerializer.deserialize(rawData)
        } catch (e: JsonException) {
            e.printStackTrace()
            null
        }

    }
}
