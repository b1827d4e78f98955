/*
 * Pairs a TextRange with a StyledText.StyledRange, both read-only and set at construction.
 */
package com.ralnebex.lovestar.client.chatlibrary.model

import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText
import com.ralnebex.inno.lovestar.client.chat.model.common.TextRange

class RangeText(val textRange: TextRange, val styledRange: StyledText.StyledRange)
