// The view properties of layout activity_change_bind_phone, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_change_bind_phone

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnebex.lovestar.R

/**
 * Each property calls findViewById on every read and does not cache. A view is found only while
 * this layout is part of the activity's content.
 */
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.iv_del: ImageView get() = findViewById(R.id.iv_del)
/**
 * If the view with this id is of another class, reading the property throws ClassCastException.
 */
val Activity.llSelectCountry: LinearLayout get() = findViewById(R.id.llSelectCountry)
val Activity.tvCountryCode: TextView get() = findViewById(R.id.tvCountryCode)
val Activity.tvSelectCountry: TextView get() = findViewById(R.id.tvSelectCountry)
