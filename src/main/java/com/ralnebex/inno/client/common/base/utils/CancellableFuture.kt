/*
 * Handle exposing only a cancel method, with no result or status reported back.
 */
package com.ralnebex.inno.client.common.base.utils

interface CancellableFuture {
    fun cancel()
}
