/*
 * Immutable holder of three Long ids, each required when constructed.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class AdMaxSdk(val splashId: Long, val bannerId: Long, val fallId: Long)
