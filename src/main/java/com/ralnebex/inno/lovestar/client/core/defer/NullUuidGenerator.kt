/*
 * Null-object UuidGenerator: getUuid returns an empty string and isNull is true.
 */
package com.ralnebex.inno.lovestar.client.core.defer

internal object NullUuidGenerator : UuidGenerator {
    override fun getUuid() = ""

    override val isNull = true
}
