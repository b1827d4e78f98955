/*
 * Shared no-op CancellableFuture for cases with nothing to cancel; cancel does nothing.
 */
package com.ralnebex.inno.client.common.base.utils

object EmptyCancellableFuture : CancellableFuture {
    override fun cancel() {}
}
