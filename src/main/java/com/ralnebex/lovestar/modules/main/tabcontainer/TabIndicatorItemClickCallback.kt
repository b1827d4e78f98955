/*
 * Declares one callback that receives the index of a clicked indicator item.
 */
package com.ralnebex.lovestar.modules.main.tabcontainer

interface TabIndicatorItemClickCallback {

  fun clickIndicatorItem(index: Int)
}
