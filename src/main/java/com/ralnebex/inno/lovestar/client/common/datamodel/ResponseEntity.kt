/*
 * Holds response content as a single read-only string.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel

class ResponseEntity(val content: String)
