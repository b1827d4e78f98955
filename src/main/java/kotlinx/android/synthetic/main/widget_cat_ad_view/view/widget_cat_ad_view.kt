// The view properties of layout widget_cat_ad_view, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.widget_cat_ad_view.view

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnebex.lovestar.R

val View.rl_ad: RelativeLayout get() = findViewById(R.id.rl_ad)
val View.tv_ad_message: TextView get() = findViewById(R.id.tv_ad_message)
val View.tv_ad_title: TextView get() = findViewById(R.id.tv_ad_title)
val View.tv_close: TextView get() = findViewById(R.id.tv_close)
