/*
 * Binding types keyed by integer; from() maps any unmatched value, such as 5, to UNKNOWN.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.user

enum class BindingType(val value: Int) {
  UNKNOWN(0),
  INVITATION_CODE(1),
  PAIRING(2),
  ;

  companion object {
    @JvmStatic
    fun from(value: Int): BindingType {
      return values().firstOrNull { it.value == value } ?: UNKNOWN
    }
  }
}
