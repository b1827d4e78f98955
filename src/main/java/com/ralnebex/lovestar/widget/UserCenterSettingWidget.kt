/*
 * A row with a title and a stored integer position. A click on the row container passes that
 * position to the callback set by clickCallBack, and clicks are ignored until one is set. Setters
 * return this so calls can be chained.
 */
package com.ralnebex.lovestar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnebex.lovestar.R

class UserCenterSettingWidget : RelativeLayout {

    private lateinit var inflateView: View

    /**
     * Read at click time, so a later call to position changes what the callback receives; it is 0
     * if never set.
     */
    private var position = 0

    private lateinit var itemClick: ((position: Int) -> Unit)

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
            context,
            attrs
    ) {
        initView()
    }

    fun title(title: String): UserCenterSettingWidget {
        inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_settingname).text = title
        return this
    }

    /**
     * 设置位置，配合点击回调使用
     */
    fun position(pos: Int): UserCenterSettingWidget {
        this.position = pos
        return this
    }

    /**
     * 设置点击回调
     */
    fun clickCallBack(callback: (position: Int) -> Unit): UserCenterSettingWidget {
        this.itemClick = callback
        return this
    }

    private fun initView() {
        // Inflation must come first, because title and setListener look up their views in
        // inflateView.
        inflateView = inflate(context, R.layout.item_userconeter_setting, this)
        setListener()
    }

    private fun setListener() {
        inflateView.findViewById<RelativeLayout>(R.id.rl_widget_usercenter).setOnClickListener {
            if (this::itemClick.isInitialized) {
                itemClick.invoke(position)
            }
        }
    }
}
