package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.javabehind.agent.UrlMetadataAgent
import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata

/**
 * Java 到 Kotlin behind 层的 Facade 模式封装层。
 *
 * 用于避免 Java 感知调用 Kotlin 的接口。
 */
object UrlMetadataFacade {
    /**
     * orNull turns the agent's result into a plain nullable for Java: null when nothing is stored
     * for the url.
     */
    fun get(url: String): UrlMetadata? = UrlMetadataAgent.get(url).orNull()

    fun store(url: String, metadata: UrlMetadata) = UrlMetadataAgent.store(url, metadata)
}
