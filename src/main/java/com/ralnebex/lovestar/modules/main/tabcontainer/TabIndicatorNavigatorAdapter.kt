/*
 * Turns a list of TabContent into the navigator's tabs: getCount gives the number of tabs, and
 * getTitleView builds an icon-over-text view for an index and wires its tap. The navigator then
 * calls onSelected or onDeselected on each view to color its title. Taps read clickCallback when
 * they happen, so the callback may be set after the views exist; until it is set, taps do nothing.
 */
package com.ralnebex.lovestar.modules.main.tabcontainer

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnebex.lovestar.common.utils.dip2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.IPagerTitleView

/**
 * The bottom tabs: one icon-over-title view per page, the current one selected; a tap is passed
 * to the click callback with the tab's index.
 */
class TabIndicatorNavigatorAdapter(private val contents: List<TabContent>) : CommonNavigatorAdapter() {

    private var clickCallback: TabIndicatorItemClickCallback? = null

    fun setTabIndicatorItemClickCallback(callback: TabIndicatorItemClickCallback) {
        clickCallback = callback
    }

    override fun getCount(): Int = contents.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = TabTitleView(context, contents[index])
        // Each view captures its own index, so a tap on the third tab reports 2.
        titleView.setOnClickListener { clickCallback?.clickIndicatorItem(index) }
        return titleView
    }

    private class TabTitleView(context: Context, content: TabContent) : LinearLayout(context), IPagerTitleView {

        private val titleText = TextView(context)

        init {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            val icon = ImageView(context)
            icon.setImageResource(content.tabIcon)
            // The icon is a fixed 24 dp square, converted to pixels.
            addView(icon, LayoutParams(context.dip2px(24), context.dip2px(24)))
            titleText.text = content.tabName
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        override fun onSelected(index: Int, totalCount: Int) {
            // Setting isSelected on the layout also selects its children, so state-list drawables
            // in the icon follow the tab.
            isSelected = true
            titleText.setTextColor(Color.parseColor("#00C9FD"))
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            isSelected = false
            titleText.setTextColor(Color.parseColor("#9E9E9E"))
        }
    }
}
