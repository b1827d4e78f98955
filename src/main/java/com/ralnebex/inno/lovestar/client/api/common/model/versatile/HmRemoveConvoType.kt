/*
 * Conversation removal modes keyed by integer; from() scans all values and falls back to UNKNOWN
 * for codes like 3.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.versatile

enum class HmRemoveConvoType(val value: Int) {
  UNKNOWN(0),
  REMOVE_CONVO_AND_MESSAGES(1),
  REMOVE_CONVO_ONLY(2),
  ;

  companion object {
    @JvmStatic
    fun from(value: Int): HmRemoveConvoType {
      return values().firstOrNull { it.value == value } ?: UNKNOWN
    }
  }
}
