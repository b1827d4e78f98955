/*
 * Width and height pair. isValid needs both to be strictly positive, so 0x100 fails.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

data class ImageSize(
    val width: Int,
    val height: Int
) {
    fun isValid(): Boolean = height > 0 && width > 0
}
