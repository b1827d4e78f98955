/*
 * Wraps a single required url for a server chat link item.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.common

class ServerChatLinkItemData(val url: String)
