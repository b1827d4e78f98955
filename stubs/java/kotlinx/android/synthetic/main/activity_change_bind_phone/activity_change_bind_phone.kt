// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_change_bind_phone
// (the kotlin-android-extensions plugin generated these; it no longer exists).
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_change_bind_phone

import android.app.Activity
import com.ralnebex.lovestar.R

val Activity.llSelectCountry: android.widget.LinearLayout get() = findViewById(R.id.llSelectCountry)
val Activity.tvSelectCountry: android.widget.TextView get() = findViewById(R.id.tvSelectCountry)
val Activity.tvCountryCode: android.widget.TextView get() = findViewById(R.id.tvCountryCode)
val Activity.etPhone: android.widget.EditText get() = findViewById(R.id.etPhone)
val Activity.iv_del: android.widget.ImageView get() = findViewById(R.id.iv_del)
