// The view properties of layout activity_main_tab, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_main_tab

import android.app.Activity
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.modules.main.widget.ScrollViewPager
import net.lucode.hackware.magicindicator.MagicIndicator

val Activity.tabContainerView: ScrollViewPager get() = findViewById(R.id.tabContainerView)
val Activity.bottomIndicator: MagicIndicator get() = findViewById(R.id.bottomIndicator)
