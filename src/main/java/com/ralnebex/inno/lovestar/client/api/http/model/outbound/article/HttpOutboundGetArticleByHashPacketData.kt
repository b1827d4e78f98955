/*
 * Carries one read-only hash string as this request's entire payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetArticleByHashPacketData(val hash: String)
