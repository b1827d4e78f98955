/*
 * Read-only record of a client id, mall and image URLs, and bindMallId.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.misc

class Mall(val clientId: String,
           val mallUrl: String,
           val imageUrl: String,
           val bindMallId: Long)
