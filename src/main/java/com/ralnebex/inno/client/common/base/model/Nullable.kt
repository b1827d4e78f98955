/*
 * Lets an object report through a Boolean property whether it counts as null.
 */
package com.ralnebex.inno.client.common.base.model

interface Nullable {
    val isNull: Boolean
}
