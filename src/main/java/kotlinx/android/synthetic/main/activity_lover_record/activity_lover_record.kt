// The view properties of layout activity_lover_record, as the kotlin-android-extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_lover_record

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ralnebex.lovestar.R

/**
 * Each property runs findViewById on every read, and the found view is cast to the declared type.
 */
val Activity.colToolBarLayout: CollapsingToolbarLayout get() = findViewById(R.id.colToolBarLayout)
val Activity.ivImage: ImageView get() = findViewById(R.id.ivImage)
val Activity.ivImageFrameLayout: FrameLayout get() = findViewById(R.id.ivImageFrameLayout)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
/**
 * This is the AndroidX Toolbar, so the view under R.id.toolbar must be that class and not
 * android.widget.Toolbar.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvUnbindRelation: TextView get() = findViewById(R.id.tvUnbindRelation)
