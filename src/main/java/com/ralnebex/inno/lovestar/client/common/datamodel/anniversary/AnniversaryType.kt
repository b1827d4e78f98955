/*
 * Maps integer anniversary codes to enum constants, with a lookup that tolerates codes it does not
 * know.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.anniversary

/**
 * 通用：1
 * 相恋：101
 * ID较小用户生日：102
 * ID较大用户生日：103
 * 登记结婚：201
 * 婚宴：202
 *
 */
enum class AnniversaryType(val value: Int) {
    GENERAL(1),
    FALL_IN_LOVE(101),
    BIRTHDAY_OF_ID_SMALLER_USER(102),
    BIRTHDAY_OF_ID_BIGGER_USER(103),
    REGISTER_MARRIAGE(201),
    WEDDING(202);

    companion object {
        fun from(value: Int): AnniversaryType {
            values().forEach {
                if (it.value == value) {
                    return it
                }
            }
            // Any code with no match falls back here, so from(150) yields GENERAL instead of
            // throwing.
            return GENERAL
        }
    }
}
