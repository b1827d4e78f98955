// The view properties of layout activity_input_invite_code, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_input_invite_code

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.widget.input.VerifyCodeView

val Activity.btnValidateCode: Button get() = findViewById(R.id.btnValidateCode)
val Activity.inputInviteCodeView: VerifyCodeView get() = findViewById(R.id.inputInviteCodeView)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
