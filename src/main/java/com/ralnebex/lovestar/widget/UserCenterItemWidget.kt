/*
 * Inflates a user-center row layout into this RelativeLayout and offers chained setters, each
 * returning this, for the icon, title, right-hand text and update marker. Views are looked up by
 * id on every call rather than kept in fields. A click on the row container passes the title
 * TextView's current text to the callback set by clickCallBack. Until that callback is set, clicks
 * do nothing.
 */
package com.ralnebex.lovestar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.backgroundDrawable
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible

class UserCenterItemWidget : RelativeLayout {

    private lateinit var inflateView: View

    private lateinit var itemClick: ((title: String) -> Unit)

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
        // Passing this as root attaches the layout as a child, so inflateView is this widget
        // itself.
        inflateView = inflate(context, R.layout.item_userconeter_property, this)
        // The listener is attached right after inflation, because setListener looks up the row
        // container inside inflateView.
        setListener()
    }

    /**
     * 设置点击回调
     */
    fun clickCallBack(callback: (title: String) -> Unit): UserCenterItemWidget {
        this.itemClick = callback
        return this
    }

    /**
     * true shows icon_update, and false removes it from the layout.
     */
    fun showUpdateState(visible: Boolean) {
        if (visible) {
            inflateView.findViewById<View>(R.id.icon_update).visible()
        } else {
            inflateView.findViewById<View>(R.id.icon_update).gone()
        }
    }

    fun propertyIcon(@DrawableRes icon: Int): UserCenterItemWidget {
        inflateView.findViewById<ImageView>(R.id.icon_widget_usecenter_property)
            .backgroundDrawable(icon)
        return this
    }

    fun propertyTitle(text: String): UserCenterItemWidget {
        inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname).text = text
        return this
    }

    fun propertyRightContent(text: String): UserCenterItemWidget {
        // An empty string hides the right-hand text and leaves its old text as it was; any other
        // string replaces the text and shows it.
        if (text.isNotEmpty()) {
            inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname_right).text = text
            inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname_right).visible()
        } else {
            inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname_right).gone()
        }
        return this
    }

    /**
     * Returns whatever the title TextView shows now, which is the layout's own text if
     * propertyTitle was never called.
     */
    fun getPropertyTitle(): String {
        return inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname).text.toString()
    }

    private fun setListener() {
        inflateView.findViewById<RelativeLayout>(R.id.rl_widget_usercenter).setOnClickListener {
            if (this::itemClick.isInitialized) {
                itemClick.invoke(inflateView.findViewById<TextView>(R.id.tv_widget_usercenter_propertyname).text.toString())
            }
        }
    }
}
