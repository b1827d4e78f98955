/*
 * Maps integer codes to account kinds; from scans every constant and falls back to NORMAL for any
 * unmatched code.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.type

enum class AccountType(val value: Int) {
    NORMAL(0), WECHAT(1), QQ(2), WEIBO(3);

    companion object {
        fun from(value: Int): AccountType {
            AccountType.values().forEach {
                if (it.value == value) return it
            }
            return NORMAL
        }
    }
}
