// The view properties of layout widget_chat_window, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.widget_chat_window.view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnebex.lovestar.R

val View.bt_find: Button get() = findViewById(R.id.bt_find)
val View.ll_wait_bind: LinearLayout get() = findViewById(R.id.ll_wait_bind)
val View.tv_context: TextView get() = findViewById(R.id.tv_context)
val View.tv_left: TextView get() = findViewById(R.id.tv_left)
val View.tv_right: TextView get() = findViewById(R.id.tv_right)
