/*
 * Stores and looks up metadata for URLs in a cache keyed by the current user's id and the URL, and
 * turns a missing entry into an absent Optional. The cache is fetched from CacheProxy on every
 * access.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.lovestar.client.common.agent.AbstractAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.LbUrlMetadataCache
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata

object UrlMetadataAgent : AbstractAgent() {
    fun get(url: String): Optional<UrlMetadata> {
        return Optional.fromNullable(cache[myUserId, url])
    }

    fun store(url: String, metadata: UrlMetadata) {
        cache.store(myUserId, url, metadata)
    }

    private val cache: LbUrlMetadataCache
        get() = CacheProxy.getUrlMetadataCache()
}
