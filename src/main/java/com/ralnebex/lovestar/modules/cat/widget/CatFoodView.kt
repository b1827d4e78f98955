/*
 * A RelativeLayout that inflates widget_cat_food_view into itself from either constructor, so it
 * works from code or from XML.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import com.ralnebex.lovestar.R

class CatFoodView : RelativeLayout {

    private lateinit var inflateView: View

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout's views directly under this view.
        inflateView = inflate(context, R.layout.widget_cat_food_view,this)
    }

}
