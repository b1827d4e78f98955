/*
 * Wraps an Android Toast whose content is an inflated custom layout with one text view. makeToast
 * builds and configures an instance, and callers can then change the text and call show or cancel
 * on that same instance.
 */
package com.ralnebex.lovestar.common.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ralnebex.lovestar.common.R
import com.ralnebex.lovestar.common.utils.dip2px

class CustomToast {

    /**
     * Created on first access, which happens in setView during makeToast, after the constructor
     * has assigned context.
     */
    private val toast: Toast by lazy { Toast(context) }
    /**
     * Stays null if the inflated layout has no matching view, and then setText does nothing.
     */
    private var customTextView : TextView? = null
    val context: Context

    private constructor(context: Context) {
        this.context = context
    }

    companion object {

        fun makeToast(context: Context, text: String, gravity : Int, isShortDuration : Boolean) : CustomToast {
            val customToast = CustomToast(context)
            val view = LayoutInflater.from(context).inflate(R.layout.custom_toast, null)
            customToast.customTextView = view.findViewById(R.id.tvCustomTextView)
            customToast.customTextView?.text = text
            customToast.setView(view)
            customToast.setGravity(gravity)
            customToast.setDuration(isShortDuration)
            return customToast
        }
    }

    fun setView(view: View) {
        toast.view = view
    }

    fun setDuration(isShortDuration: Boolean) {
        toast.duration = if (isShortDuration) Toast.LENGTH_SHORT else Toast.LENGTH_LONG
    }

    fun setGravity(gravity : Int) {
        // Only bottom placement gets a vertical offset of dip2px(25), which lifts the toast off
        // the edge. Every other gravity uses zero offsets.
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, dip2px(25))
        } else {
            toast.setGravity(gravity, 0, 0)
        }
    }

    fun setText(text: String) {
        customTextView?.text = text
    }

    fun cancel() {
        toast.cancel()
    }

    fun show() {
        toast.show()
    }
}
