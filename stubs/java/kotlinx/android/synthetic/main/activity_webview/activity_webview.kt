// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_webview
// (the kotlin-android-extensions plugin generated these; it no longer exists).
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import com.ralnebex.lovestar.R

val Activity.btnBack: android.widget.ImageView get() = findViewById(R.id.btnBack)
val Activity.tvToolBarCenterTxt: android.widget.TextView get() = findViewById(R.id.tvToolBarCenterTxt)
val Activity.webView: android.webkit.WebView get() = findViewById(R.id.webView)
