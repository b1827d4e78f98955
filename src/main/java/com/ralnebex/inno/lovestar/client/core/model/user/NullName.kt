/*
 * Singleton Name whose text, pinyin and acronym getters all return "".
 */
package com.ralnebex.inno.lovestar.client.core.model.user

object NullName: Name {
    override val text: String
        get() = ""
    override val pinyin: String
        get() = ""
    override val acronym: String
        get() = ""
}
