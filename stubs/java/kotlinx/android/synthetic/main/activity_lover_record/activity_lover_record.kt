// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_lover_record
// (the kotlin-android-extensions plugin generated these; it no longer exists).
@file:Suppress("unused")
package kotlinx.android.synthetic.main.activity_lover_record

import android.app.Activity
import com.ralnebex.lovestar.R

val Activity.recyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.colToolBarLayout: com.google.android.material.appbar.CollapsingToolbarLayout get() = findViewById(R.id.colToolBarLayout)
val Activity.ivImageFrameLayout: android.widget.FrameLayout get() = findViewById(R.id.ivImageFrameLayout)
val Activity.ivImage: android.widget.ImageView get() = findViewById(R.id.ivImage)
val Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findViewById(R.id.toolbar)
val Activity.tvUnbindRelation: android.widget.TextView get() = findViewById(R.id.tvUnbindRelation)
