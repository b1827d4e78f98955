/*
 * Marks a model that carries a Long user id, read through one property.
 */
package com.ralnebex.inno.client.common.base.model

interface UserIdContainer {
    val userId: Long
}
