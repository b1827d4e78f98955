// The view properties of layout activity_userinfo, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_userinfo

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnebex.lovestar.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Each property runs findViewById on every read and keeps no reference, so the view is looked up
 * afresh each time, and only in the layout the activity has set as its content view.
 */
val Activity.bt_couple_info: Button get() = findViewById(R.id.bt_couple_info)
/**
 * Both head icons are CircleImageView, which shows its image cropped to a circle.
 */
val Activity.icon_couple_headicon: CircleImageView get() = findViewById(R.id.icon_couple_headicon)
val Activity.icon_usercenter_headicon: CircleImageView get() = findViewById(R.id.icon_usercenter_headicon)
val Activity.ivDetailBack: ImageView get() = findViewById(R.id.ivDetailBack)
val Activity.ll_my_info: LinearLayout get() = findViewById(R.id.ll_my_info)
val Activity.ll_userinfo_couple: LinearLayout get() = findViewById(R.id.ll_userinfo_couple)
val Activity.rl_usercenter_headicon: RelativeLayout get() = findViewById(R.id.rl_usercenter_headicon)
val Activity.tv_couple_name: TextView get() = findViewById(R.id.tv_couple_name)
