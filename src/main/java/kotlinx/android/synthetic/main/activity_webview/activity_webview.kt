// The view properties of layout activity_webview, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ralnebex.lovestar.R

val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvToolBarCenterTxt: TextView get() = findViewById(R.id.tvToolBarCenterTxt)
val Activity.webView: WebView get() = findViewById(R.id.webView)
