/*
 * Label and optional URL of a custom button, stored by VersionModelWrapper.
 */
package com.ralnebex.lovestar.modules.usercenter.version

data class CustomUpdateButton(val btnText: String, val btnUrl: String? = null)
