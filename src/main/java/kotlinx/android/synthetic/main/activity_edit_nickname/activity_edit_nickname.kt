// The view properties of layout activity_edit_nickname, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_edit_nickname

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck

/**
 * Each read searches the activity's current view tree again, so reading a property repeatedly
 * repeats the search.
 */
val Activity.et_setting_nickName: EditTextWithByteCountCheck get() = findViewById(R.id.et_setting_nickName)
val Activity.ivDetailBack: ImageView get() = findViewById(R.id.ivDetailBack)
/**
 * The found view is cast to RelativeLayout, so a view of another class under this id throws when
 * it is read.
 */
val Activity.rl_setting_clear: RelativeLayout get() = findViewById(R.id.rl_setting_clear)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
