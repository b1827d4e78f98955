/*
 * Custom RelativeLayout menu entry made of an icon, an optional text label and a small tip dot,
 * inflated from layout_menu_tap. Every constructor ends in init, which first reads the mtvSrc,
 * mtvLabel and mtvIsTip XML attributes into the fields, then inflates the layout, binds the three
 * child views and applies those values to them. Callers can later toggle the dot through
 * setTipShow.
 */
package com.ralnebex.lovestar.homepage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnebex.lovestar.R

class MenuTapView : RelativeLayout {

    private lateinit var ivIcon: ImageView
    private lateinit var tvLabel: TextView
    private lateinit var tipPoint: ImageView

    private var srcResId: Int = R.drawable.empty_item_cover
    private var labelResId: Int = 0
    private var isTip: Boolean = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // attrs is null only when built from code with the one-argument constructor, and then the
        // field defaults stay.
        attrs?.let {
            val typed = context.obtainStyledAttributes(it, R.styleable.MenuTapView)
            srcResId = typed.getResourceId(R.styleable.MenuTapView_mtvSrc, R.drawable.empty_item_cover)
            labelResId = typed.getResourceId(R.styleable.MenuTapView_mtvLabel, 0)
            isTip = typed.getBoolean(R.styleable.MenuTapView_mtvIsTip, false)
            typed.recycle()
        }

        // Passing this as root attaches the inflated children directly to this view, so the
        // returned view is this view itself.
        val rootView = LayoutInflater.from(context).inflate(R.layout.layout_menu_tap, this)
        ivIcon = rootView.findViewById(R.id.ivMenu)
        tvLabel = rootView.findViewById(R.id.tvLabel)
        tipPoint = rootView.findViewById(R.id.ivPoint)

        ivIcon.setImageResource(srcResId)
        // A label id of 0 means no mtvLabel was given, and the label keeps whatever text the
        // layout defines.
        labelResId.takeIf { it != 0 }?.let { tvLabel.setText(it) }
        setTipShow(isTip)

    }

    fun setTipShow(isShow: Boolean) {
        // GONE removes the dot from layout, not only from sight.
        tipPoint.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
