package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

/**
 * Top-level constant, so it is visible across this package without qualifying it by a class.
 */
const val MAX_CODE_LENGTH = 5
