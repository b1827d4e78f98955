package com.ralnebex.lovestar.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.ralnebex.lovestar.utils.blur.Blur

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Sets a drawable (or colour) resource as the view's background. */
fun View.backgroundDrawable(res: Int) {
    setBackgroundResource(res)
}

/** A blurred copy of the bitmap (a dialog's frosted backdrop); the source is left as it is. */
fun blur(context: Context, source: Bitmap): Bitmap = Blur.doBlurJniBitMap(source, 20, false)
