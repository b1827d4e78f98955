package com.ralnebex.inno.lovestar.client.core.defer

/**
 * Null-object implementation; test isNull instead of inspecting the uuid value.
 */
internal object NullUuidGenerator : UuidGenerator {
    override val uuid = ""

    override val isNull = true
}
