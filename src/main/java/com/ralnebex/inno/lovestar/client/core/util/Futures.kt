/*
 * Returns the single EmptyCancellableFuture object through a method that Java callers can call
 * statically.
 */
package com.ralnebex.inno.lovestar.client.core.util

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture

object Futures {

    @JvmStatic
    fun emptyCancellableTask(): CancellableFuture {
        return EmptyCancellableFuture
    }

}
