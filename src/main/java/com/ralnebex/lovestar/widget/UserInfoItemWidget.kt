/*
 * Inflates a user-info row with a title, content text and a right arrow, and offers chained
 * setters that return this. A click on the row container hands the current title text to the
 * callback, but only while the enable flag is true. itemEnable(false) clears the flag and hides
 * the arrow. Enabling again does not bring the arrow back, so arrowVisible(true) is needed for
 * that.
 */
package com.ralnebex.lovestar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible

/**
 * 公共的关于用户信息设置item
 */
class UserInfoItemWidget : RelativeLayout {

    private lateinit var inflateView: View

    private lateinit var itemClick: ((title: String) -> Unit)

    /**
     * Starts true; only itemEnable changes it, and the click listener checks it on each click.
     */
    private var enable = true

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    ) {
        initView()
    }

    private fun initView() {
        inflateView = inflate(context, R.layout.widget_userinfo, this)
        setListener()
    }

    /**
     * 设置点击回调
     */
    fun clickCallBack(callback: (title: String) -> Unit): UserInfoItemWidget {
        this.itemClick = callback
        return this
    }

    fun propertyTitle(text: String): UserInfoItemWidget {
        inflateView.findViewById<TextView>(R.id.tv_widget_title).text = text
        return this
    }

    fun propertyContent(text: String): UserInfoItemWidget {
        inflateView.findViewById<TextView>(R.id.tv_widget_content).text = text
        return this
    }

    /**
     * Reads the title TextView, so it matches what the click callback would receive.
     */
    fun getPropertyTitle(): String {
        return inflateView.findViewById<TextView>(R.id.tv_widget_title).text.toString()
    }

    /**
     * Sets the arrow's visibility directly, whatever the enable flag is.
     */
    fun arrowVisible(visible: Boolean): UserInfoItemWidget {
        if (visible) {
            inflateView.findViewById<ImageView>(R.id.icon_widget_right).visible()
        } else {
            inflateView.findViewById<ImageView>(R.id.icon_widget_right).gone()
        }
        return this
    }

    /**
     * Passing true only sets the flag; the arrow keeps its current visibility.
     */
    fun itemEnable(enable: Boolean): UserInfoItemWidget {
        this.enable = enable
        val arrow = inflateView.findViewById<ImageView>(R.id.icon_widget_right)
        // a disabled item hides its arrow
        if (arrow.visibility != View.GONE && !enable) {
            arrow.visibility = View.GONE
        }
        return this
    }

    private fun setListener() {
        inflateView.findViewById<RelativeLayout>(R.id.rl_widget_userinfo).setOnClickListener {
            // Clicks before clickCallBack is set, or while the item is disabled, are ignored.
            if (enable && this::itemClick.isInitialized) {
                itemClick.invoke(inflateView.findViewById<TextView>(R.id.tv_widget_title).text.toString())
            }
        }
    }
}
