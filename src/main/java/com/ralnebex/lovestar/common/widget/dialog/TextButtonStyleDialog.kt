package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.isVisible
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.textview.FullLineLayoutTextView
import com.ralnebex.lovestar.common.widget.dialog.ext.invokeAll

/**
 * The confirm dialog whose buttons are plain coloured text, not filled buttons (MDDialog's
 * style): a title, a message and up to two buttons, on the same base layout as MDDialog.
 * A button click runs its callbacks, then closes the dialog.
 */
class TextButtonStyleDialog(context: Context) : Dialog(context, R.style.MDLight) {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_base, null, false)
    private val titleView: TextView = rootView.findViewById(R.id.tvDialogTitle)
    private val messageView: FullLineLayoutTextView = rootView.findViewById(R.id.tvDialogMessage)
    private val btnNegative: Button = rootView.findViewById(R.id.btnDialogNegative)
    private val btnPositive: Button = rootView.findViewById(R.id.btnDialogPositive)
    private val spaceOfButton: Space = rootView.findViewById(R.id.spaceOfBtn)
    private val llBottomBtnRoot: LinearLayout = rootView.findViewById(R.id.llBottomBtnRoot)
    private var radius: Float? = null

    private val positiveListeners = mutableListOf<Dialog.() -> Unit>()
    private val negativeListeners = mutableListOf<Dialog.() -> Unit>()

    init {
        setContentView(rootView)
        titleView.isVisible = false
        messageView.isVisible = false
        btnNegative.isVisible = false
        btnPositive.isVisible = false
        for (button in listOf(btnNegative, btnPositive)) {
            button.background = ColorDrawable(Color.TRANSPARENT)
        }
        btnNegative.setTextColor(Color.parseColor("#999999"))
        btnPositive.setTextColor(context.resources.getColor(R.color.main_color))
        btnNegative.setOnClickListener {
            negativeListeners.invokeAll(this)
            dismiss()
        }
        btnPositive.setOnClickListener {
            positiveListeners.invokeAll(this)
            dismiss()
        }
        invalidateBackground()
    }

    fun title(text: String?): TextButtonStyleDialog = apply {
        titleView.isVisible = !text.isNullOrEmpty()
        titleView.text = text
    }

    fun message(text: String?): TextButtonStyleDialog = apply {
        messageView.isVisible = !text.isNullOrEmpty()
        messageView.setMText(text)
    }

    fun positiveButton(text: String?, click: (Dialog.() -> Unit)? = null): TextButtonStyleDialog = apply {
        btnPositive.isVisible = true
        if (!text.isNullOrEmpty()) {
            btnPositive.text = text
        }
        click?.let { positiveListeners.add(it) }
    }

    fun negativeButton(text: String?, isShow: Boolean = true, click: (Dialog.() -> Unit)? = null): TextButtonStyleDialog = apply {
        btnNegative.isVisible = isShow
        if (!text.isNullOrEmpty()) {
            btnNegative.text = text
        }
        click?.let { negativeListeners.add(it) }
    }

    fun negativeButton(text: String?, callback: (Dialog.() -> Unit)?): TextButtonStyleDialog =
        negativeButton(text, true, callback)

    /** The corner radius in dp. */
    fun cornerRadius(dipValue: Float?): TextButtonStyleDialog = apply {
        if (dipValue != null) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.resources.displayMetrics)
            invalidateBackground()
        }
    }

    /** Lays out the button bar for the buttons set; to be called after the builder calls. */
    fun preShow() {
        spaceOfButton.isVisible = btnNegative.isVisible && btnPositive.isVisible
        llBottomBtnRoot.isVisible = btnNegative.isVisible || btnPositive.isVisible
    }

    private fun invalidateBackground() {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val drawable = GradientDrawable()
        drawable.cornerRadius = radius ?: TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10F, context.resources.displayMetrics
        )
        drawable.setColor(Color.WHITE)
        rootView.background = drawable
    }
}
