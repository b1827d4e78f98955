/*
 * Short key under which a cached content's type is stored.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.database.def.data.chat.message.content

object FingerKissMessageContentCacheDataObject {

    const val TYPE = "tp"

}
