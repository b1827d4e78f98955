package com.ralnebex.lovestar.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Closes the soft keyboard when the user touches down outside the focused edit text. Touches on
 * the filter views (a field's clear button) leave it open.
 */
class AutoTurnOffKeyBoardBasedOnTouchEventsUtils {

    val filterViews = mutableListOf<View>()

    fun autoClose(activity: Activity, ev: MotionEvent) {
        if (ev.action != MotionEvent.ACTION_DOWN) {
            return
        }
        val focused = activity.currentFocus as? EditText ?: return
        if (isTouchIn(focused, ev) || filterViews.any { isTouchIn(it, ev) }) {
            return
        }
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focused.windowToken, 0)
        focused.clearFocus()
    }

    private fun isTouchIn(view: View, ev: MotionEvent): Boolean {
        if (view.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        return rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }
}
