/*
 * Single-method callback that receives an instance of type T to act on.
 */
package com.ralnebex.inno.client.common.base.utils

interface Callback<T> {
    fun execute(instance: T)
}
