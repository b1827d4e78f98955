/*
 * Value-equal phone number that reports itself as non-null.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc

data class MobileNumberImpl(override val countryCode: Int, override val number: String) : MobileNumber {
    /**
     * Accepts exactly 11 characters and does not check that they are digits.
     */
    override val isValid: Boolean get() = this.number.isNotEmpty() && this.number.length == 11
    override val isNull: Boolean get() = false
    /**
     * Joins the two parts with no separator, so 86 and "12345678901" give "8612345678901".
     */
    override fun toString(): String {
        return this.countryCode.toString() + this.number
    }
}
