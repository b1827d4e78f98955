package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.dip2px
import com.ralnebex.lovestar.common.widget.dialog.ext.invokeAll

/**
 * A message dialog whose buttons are plain text, side by side under the message. Parts not set
 * stay hidden; a button click runs its callback and closes the dialog.
 */
class TextButtonStyleDialog(context: Context) : Dialog(context, R.style.common_customDialog) {

    private val titleView = TextView(context).apply {
        setTextColor(Color.parseColor("#222222"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        gravity = Gravity.CENTER
    }
    private val messageView = TextView(context).apply {
        setTextColor(Color.parseColor("#666666"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        gravity = Gravity.CENTER
    }
    private val btnNegative = textButton("#999999")
    private val btnPositive = textButton("#00C9FD")
    private val buttonRow = LinearLayout(context)
    private val rootView = LinearLayout(context)

    private var radius: Float? = null
    private val positiveListeners = mutableListOf<Dialog.() -> Unit>()
    private val negativeListeners = mutableListOf<Dialog.() -> Unit>()

    init {
        val padding = context.dip2px(20)
        rootView.orientation = LinearLayout.VERTICAL
        rootView.setPadding(padding, padding, padding, 0)
        rootView.addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootView.addView(messageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { topMargin = context.dip2px(10) })
        buttonRow.addView(btnNegative, LinearLayout.LayoutParams(0, context.dip2px(50), 1f))
        buttonRow.addView(btnPositive, LinearLayout.LayoutParams(0, context.dip2px(50), 1f))
        rootView.addView(buttonRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(rootView, ViewGroup.LayoutParams(context.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT))
        titleView.isVisible = false
        messageView.isVisible = false
        btnNegative.isVisible = false
        btnPositive.isVisible = false
        btnNegative.setOnClickListener {
            negativeListeners.invokeAll(this@TextButtonStyleDialog)
            dismiss()
        }
        btnPositive.setOnClickListener {
            positiveListeners.invokeAll(this@TextButtonStyleDialog)
            dismiss()
        }
        invalidateBackground()
    }

    private fun textButton(color: String) = TextView(context).apply {
        setTextColor(Color.parseColor(color))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        gravity = Gravity.CENTER
    }

    fun title(text: String?) = apply {
        if (!text.isNullOrEmpty()) {
            titleView.isVisible = true
            titleView.text = text
        }
    }

    fun message(text: String?) = apply {
        if (!text.isNullOrEmpty()) {
            messageView.isVisible = true
            messageView.text = text
        }
    }

    fun positiveButton(text: String?, click: (Dialog.() -> Unit)? = null) = apply {
        btnPositive.isVisible = true
        if (!text.isNullOrEmpty()) {
            btnPositive.text = text
        }
        if (click != null) {
            positiveListeners.add(click)
        }
    }

    fun negativeButton(text: String?, click: (Dialog.() -> Unit)? = null) = apply {
        btnNegative.isVisible = true
        if (!text.isNullOrEmpty()) {
            btnNegative.text = text
        }
        if (click != null) {
            negativeListeners.add(click)
        }
    }

    /** The corner radius in dp. */
    fun cornerRadius(dipValue: Float?) = apply {
        if (dipValue != null) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.resources.displayMetrics)
            invalidateBackground()
        }
    }

    /** Shows the button row only when it holds a button; call it after the builder calls. */
    fun preShow() {
        buttonRow.isVisible = btnNegative.isVisible || btnPositive.isVisible
    }

    private fun invalidateBackground() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        rootView.background = GradientDrawable().apply {
            cornerRadius = radius ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
            setColor(Color.WHITE)
        }
    }
}
