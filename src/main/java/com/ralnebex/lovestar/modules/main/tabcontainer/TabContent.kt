/*
 * Bundles one tab's label, icon id, fragment and status-bar style flag.
 */
package com.ralnebex.lovestar.modules.main.tabcontainer

import androidx.fragment.app.Fragment

data class TabContent(
  val tabName: String, val tabIcon: Int,
  val fragment: Fragment, val isLightStatusBar: Boolean
)
