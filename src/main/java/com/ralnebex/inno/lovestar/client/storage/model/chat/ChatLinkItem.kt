/*
 * Groups a uuid with the serializerData and selectIndex strings.
 */
package com.ralnebex.inno.lovestar.client.storage.model.chat

class ChatLinkItem(
    val uuid: String,
    val serializerData: String,
    val selectIndex: String,
)
