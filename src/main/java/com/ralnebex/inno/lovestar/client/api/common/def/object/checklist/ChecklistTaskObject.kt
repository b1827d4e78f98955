/*
 * Holds the keys for one checklist task: id, title, text, image URL with width and height, and its
 * accomplished flag.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.checklist

object ChecklistTaskObject {
    const val ID = "lltid"
    const val TITLE = "ttl"
    const val TEXT = "msg"
    const val IMAGE_URL = "pt"
    const val IMAGE_WIDTH = "w"
    const val IMAGE_HEIGHT = "h"
    const val ACCOMPLISHED = "isdn"
}
