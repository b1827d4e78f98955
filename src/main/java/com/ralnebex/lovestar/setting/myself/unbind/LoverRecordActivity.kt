package com.ralnebex.lovestar.setting.myself.unbind

/**
 * Percentage value on a 0 to 100 scale.
 */
const val PERCENTAGE_TO_CLEAN_TOOLBAR_BG = 76
