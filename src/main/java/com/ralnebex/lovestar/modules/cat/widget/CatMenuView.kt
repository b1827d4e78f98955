/*
 * A RelativeLayout that inflates widget_cat_menu_view into itself and fills its icon, content text
 * and optional title through bindData.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.ralnebex.lovestar.R

class CatMenuView : RelativeLayout {

    private var inflateView: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        inflateView = View.inflate(context, R.layout.widget_cat_menu_view, this)
    }


    /**
     * Inside this method the name context is the String parameter, which shadows the view's
     * Context.
     */
    fun bindData(src: Int, context: String, title: String = "") {
        if (title.isEmpty()) {
            // INVISIBLE rather than GONE, so an empty title still keeps its space in the layout.
            findViewById<CatTextView>(R.id.tv_title).visibility = View.INVISIBLE
        } else {
            findViewById<CatTextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<CatTextView>(R.id.tv_title).text = title
        }
        findViewById<CatTextView>(R.id.tv_content).text = context
        findViewById<ImageView>(R.id.img_icon).setImageResource(src)
    }

}
