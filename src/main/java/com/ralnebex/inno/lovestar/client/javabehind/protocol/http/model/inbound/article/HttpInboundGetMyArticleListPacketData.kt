/*
 * Reuses the parent's article list and end flag unchanged, under a type of its own.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

class HttpInboundGetMyArticleListPacketData : HttpInboundGetArticleListPacketData()
