/*
 * Holds one checklist item's text, image reference and size, and completion flag.
 */
package com.ralnebex.inno.lovestar.client.core.model.checklist

import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize

class ChecklistTask(val id: Long, val title: String, val text: String, val imageUrlExPfx: String, val imageSize: ImageSize, val isAccomplished: Boolean)
