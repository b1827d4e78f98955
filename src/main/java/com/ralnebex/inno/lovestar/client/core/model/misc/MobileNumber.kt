/*
 * Describes a phone number as a country code plus digits.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc

import com.ralnebex.inno.client.common.base.model.Nullable

interface MobileNumber : Nullable {
    val countryCode: Int
    val number: String
    val isValid: Boolean
}
