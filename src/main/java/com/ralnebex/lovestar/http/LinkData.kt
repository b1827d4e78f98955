/*
 * Pairs a nullable, replaceable URL with its fixed UrlMetadata.
 */
package com.ralnebex.lovestar.http

import com.ralnebex.inno.lovestar.client.javabehind.model.common.UrlMetadata

class LinkData(var url:String?,
               val urlMetadata: UrlMetadata)
