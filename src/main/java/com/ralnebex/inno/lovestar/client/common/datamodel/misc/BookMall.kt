/*
 * Read-only record of an id, title, mall and image URLs, and httpRefer.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.misc

class BookMall(val id: Long,
               val title: String,
               val mallUrl: String,
               val imageUrl: String,
               val httpRefer: String)
