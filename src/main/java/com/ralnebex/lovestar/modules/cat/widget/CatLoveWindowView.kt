/*
 * A RelativeLayout that inflates widget_love_window into itself and switches it between a bound
 * and an unbound state. bindData shows the rl_bind group, writes a day count and loads two
 * avatars: the given one on the right and the current user's from Me on the left. bindEmpty shows
 * rl_unbind, sets the count to "0" and loads the left avatar the same way. Both methods set the
 * visibility of both groups, so either can be called at any time to switch states.
 */
package com.ralnebex.lovestar.modules.cat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.gone
import com.ralnebex.lovestar.common.utils.visible
import com.ralnebex.lovestar.common.utils.getIntervalDay
import de.hdodenhof.circleimageview.CircleImageView

class CatLoveWindowView : RelativeLayout {

    private var inflateView: View? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflating with this as the root attaches the layout as children of this view, which is
        // why findViewById in the bind methods can find its views.
        inflateView = View.inflate(context, R.layout.widget_love_window, this)
    }

    fun bindData(time: Long? = null, avatar: String? = "") {
        findViewById<RelativeLayout>(R.id.rl_bind).visible()
        findViewById<RelativeLayout>(R.id.rl_unbind).gone()
        // When time is null, the current moment is passed to getIntervalDay instead.
        findViewById<TextView>(R.id.tv_love_day_count).text =
                getIntervalDay(time ?: System.currentTimeMillis()).toString()

        Glide.with(context).load(avatar).asBitmap().placeholder(R.drawable.icon_default_headicon)
                .into(findViewById<CircleImageView>(R.id.img_right))

        Glide.with(context).load(Me.get().avatarUrl).asBitmap().placeholder(R.drawable.icon_default_headicon)
                .into(findViewById<CircleImageView>(R.id.img_left))
    }

    fun bindEmpty() {
        findViewById<RelativeLayout>(R.id.rl_bind).gone()
        findViewById<RelativeLayout>(R.id.rl_unbind).visible()
        findViewById<TextView>(R.id.tv_love_day_count).text = "0"

        Glide.with(context).load("").asBitmap().placeholder(R.drawable.icon_default_headicon)
                .into(findViewById<CircleImageView>(R.id.img_right))

        Glide.with(context).load(Me.get().avatarUrl).asBitmap().placeholder(R.drawable.icon_default_headicon)
                .into(findViewById<CircleImageView>(R.id.img_left))
    }


}
