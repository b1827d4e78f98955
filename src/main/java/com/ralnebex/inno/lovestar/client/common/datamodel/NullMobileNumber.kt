/*
 * Null object for MobileNumber: its country code is -1, it is always invalid, and it is flagged as
 * null.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel

import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * 客户端仅用作空对象类比填写无效手机号码时返回使用。
 */
object NullMobileNumber : MobileNumber {
    /**
     * Never reassigned here, so these values stay fixed.
     */
    private var countryCodeValue = -1
    private var numberValue = ""
    override val countryCode get() = countryCodeValue
    override val number get() = numberValue
    override val isValid = false
    override val isNull = true
}
