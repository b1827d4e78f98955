/*
 * Feeds a fixed list of tab entries to a view pager, so each page position maps to that entry's
 * fragment and title.
 */
package com.ralnebex.lovestar.modules.main.tabcontainer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabContentPagerAdapter(fm: FragmentManager,
                             private val contents: List<TabContent>) :
  FragmentPagerAdapter(fm) {

  /**
   * Returns the fragment already held in the list rather than creating one, and the position must
   * be inside the list.
   */
  override fun getItem(position: Int): Fragment {
    return this.contents[position].fragment
  }

  override fun getCount(): Int {
    return this.contents.size
  }

  override fun getPageTitle(position: Int): CharSequence {
    return this.contents[position].tabName
  }
}
