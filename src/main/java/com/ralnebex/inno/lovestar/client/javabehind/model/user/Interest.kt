/*
 * Immutable pair of an interest id and its display name.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.user

class Interest(val interestId: Long, val interestName: String)
