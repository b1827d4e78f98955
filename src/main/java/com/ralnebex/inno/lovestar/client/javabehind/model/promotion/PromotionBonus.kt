/*
 * Immutable pair of an Int count of times and a bonus name.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class PromotionBonus(val times: Int, val bonusName: String)
