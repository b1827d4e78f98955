package com.ralnebex.lovestar.common.utils

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.backgroundDrawable(res: Int) {
    setBackgroundResource(res)
}
