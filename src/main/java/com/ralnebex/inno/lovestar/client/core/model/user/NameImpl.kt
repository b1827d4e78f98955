/*
 * Data class that holds all three Name fields as given values.
 */
package com.ralnebex.inno.lovestar.client.core.model.user

data class NameImpl(
    override val text: String,
    override val pinyin: String,
    override val acronym: String
) : Name
