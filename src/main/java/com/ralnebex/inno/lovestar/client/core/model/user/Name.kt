/*
 * Read-only contract for a name given as text, pinyin and acronym.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

interface Name {
    val text: String
    val pinyin: String
    val acronym: String
}
