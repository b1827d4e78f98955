/*
 * Groups two HTTP server configurations, one primary and one spare.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

class HttpServerCluster(val primary: HttpServerConfig, val spare: HttpServerConfig)
