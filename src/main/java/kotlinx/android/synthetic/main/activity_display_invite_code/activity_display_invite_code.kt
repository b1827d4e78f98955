// The view properties of layout activity_display_invite_code, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_display_invite_code

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.login.bind.widget.MumLoadingView

/**
 * Each property calls findViewById again on every read. ivBack also exists in the
 * activity_input_invite_code package, and both look up the same id; the import decides which one a
 * file uses.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.ivRetry: ImageView get() = findViewById(R.id.ivRetry)
val Activity.llLoadingRoot: LinearLayout get() = findViewById(R.id.llLoadingRoot)
val Activity.loadingDes: TextView get() = findViewById(R.id.loadingDes)
/**
 * The found view is cast to MumLoadingView, so the view under this id in the layout must be of
 * that class.
 */
val Activity.loadingView: MumLoadingView get() = findViewById(R.id.loadingView)
val Activity.tvAlreadyNotify: TextView get() = findViewById(R.id.tvAlreadyNotify)
val Activity.tvInviteCode: TextView get() = findViewById(R.id.tvInviteCode)
val Activity.tvTellByQQ: TextView get() = findViewById(R.id.tvTellByQQ)
val Activity.tvTellByWeChat: TextView get() = findViewById(R.id.tvTellByWeChat)
