package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

/**
 * Request code for the country picker result; keep distinct from other request codes.
 */
const val REQUEST_CODE_SELECT_COUNTRY = 0x123

const val FOREIGN_PHONE_NUM_MIN_LENGTH = 6
const val CHINA_COUNTRY_CODE = "+86"
