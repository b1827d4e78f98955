/*
 * Source of a device UUID string, supplied by whichever implementation is plugged in.
 */
package com.ralnebex.inno.client.common.base.utils

interface DeviceUuidGenerator {
    fun generate(): String
}
