/*
 * Process-wide holder for a pluggable UUID generator; callers register one with setGenerator, then
 * read deviceUuid, which calls the generator on every read.
 */
package com.ralnebex.inno.client.common.base.utils

object DeviceUuidGeneratorProxy {
    private var generator: DeviceUuidGenerator? = null

    fun setGenerator(generator: DeviceUuidGenerator) {
        DeviceUuidGeneratorProxy.generator = generator
    }

    val isGeneratorRegistered: Boolean
        get() = DeviceUuidGeneratorProxy.generator != null

    val deviceUuid: String
        get() = generator?.generate() ?: ""
}
