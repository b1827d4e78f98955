/*
 * Contract for models that expose a Long id.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

interface IdContainer {
    val id: Long
}
