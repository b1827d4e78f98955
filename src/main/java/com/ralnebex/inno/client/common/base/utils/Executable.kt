/*
 * Plain no-argument action with a single execute method and no result.
 */
package com.ralnebex.inno.client.common.base.utils

interface Executable {
    fun execute()
}
